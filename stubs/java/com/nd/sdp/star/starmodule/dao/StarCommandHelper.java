// Stand-in for the star library's command helper: runs a request off the main thread and answers
// its callback on the main thread.
package com.nd.sdp.star.starmodule.dao;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StarCommandHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "star-request");
        t.setDaemon(true);
        return t;
    });

    private StarCommandHelper() {
    }

    public static <T> void doHttpCommand(final StarRequest<T> request, final StarCallBack<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final T result = request.execute();
                main.post(() -> callback.onSuccess(result));
            } catch (final Exception e) {
                main.post(() -> callback.onFail(e));
            }
        });
    }
}
