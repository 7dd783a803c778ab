// Stand-in for the cloud base library's ThreadUtil: a background pool and the main thread's handler.
package com.nd.cloud.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public static void runBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
