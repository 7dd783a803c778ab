// Stand-in for the IM module's GroupExceptionUtil, which maps known group error codes to texts; the
// stand-in knows none, so every failure gets the default text.
package com.nd.module_im.group.exception;

import android.app.ActivityThread;

public final class GroupExceptionUtil {
    private GroupExceptionUtil() {
    }

    public static String getExceptionMessage(Throwable throwable, int defaultResId) {
        return ActivityThread.currentApplication().getString(defaultResId);
    }
}
