/*
 * Formats a remaining duration with the wallet's hour or minute strings.
 */
package com.nd.sdp.star.wallet.common;

import android.content.Context;

import com.nd.sdp.star.wallet.R;

/**
 * 时间、金额的显示格式
 */
public class AmountFormatter {

    /**
     * 剩余秒数显示为“x小时y分钟”，不足一分钟按一分钟
     */
    public static String formatRemainTime(Context ctx, long seconds) {
        // Rounds up to whole minutes: 61 seconds gives 2 minutes, and 3600 gives 60, which
        // switches to the hours form as 1 hour 0 minutes.
        long minutes = (seconds + 59) / 60;
        if (minutes >= 60) {
            return ctx.getString(R.string.module_wallet_remain_hours, minutes / 60, minutes % 60);
        }
        return ctx.getString(R.string.module_wallet_remain_minutes, minutes);
    }
}
