// Stand-in for the IM user-info extension's UserInfoUtil: the display-name and birthday rules.
package com.nd.android.im.userinfo_extend;

import android.icu.util.ChineseCalendar;
import android.text.TextUtils;

import com.nd.social3.org.UserInfo;

import java.util.Calendar;

public final class UserInfoUtil {
    private UserInfoUtil() {
    }

    /** The nick name, else the real name, else the uid. */
    public static String getDisplayName(UserInfo user) {
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        if (!TextUtils.isEmpty(user.getRealName())) {
            return user.getRealName();
        }
        return String.valueOf(user.getUid());
    }

    public static boolean isBirthdayToday(UserInfo user) {
        return user != null && isBirthdayToday(user.getBirthday(), user.isLunarBirthday());
    }

    /**
     * @param birthday yyyy-MM-dd or MM-dd; for a lunar birthday the month and day are lunar ones
     */
    public static boolean isBirthdayToday(String birthday, boolean isLunarCalendar) {
        if (TextUtils.isEmpty(birthday)) {
            return false;
        }
        String[] parts = birthday.trim().split("-");
        if (parts.length < 2) {
            return false;
        }
        int month;
        int day;
        try {
            month = Integer.parseInt(parts[parts.length - 2]);
            day = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        if (isLunarCalendar) {
            ChineseCalendar lunar = new ChineseCalendar(today.getTime());
            return lunar.get(ChineseCalendar.MONTH) + 1 == month && lunar.get(ChineseCalendar.DAY_OF_MONTH) == day;
        }
        return today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) == day;
    }
}
