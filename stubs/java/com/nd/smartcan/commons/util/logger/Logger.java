// Stand-in for the smartcan commons Logger: writes to Android's log.
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
