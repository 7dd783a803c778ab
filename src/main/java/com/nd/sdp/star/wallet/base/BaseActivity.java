/*
 * Base wallet activity; handleHttpError passes the exception and the wallet's request-failed
 * string to ToastUtil.
 */
package com.nd.sdp.star.wallet.base;

import android.app.Activity;

import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.R;

/**
 * 钱包页面基类
 */
public class BaseActivity extends Activity {

    /**
     * 提示请求失败的原因
     */
    public static void handleHttpError(Exception e) {
        ToastUtil.show(e, R.string.module_wallet_request_fail);
    }
}
