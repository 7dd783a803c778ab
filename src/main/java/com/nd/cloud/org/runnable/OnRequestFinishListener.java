package com.nd.cloud.org.runnable;

/**
 * Hears of a request's outcome, on the main thread.
 */
public interface OnRequestFinishListener<T> {
    void onRequestSuccess(T result);

    void onRequestFail(Throwable t);

    /** A preload, delivered before the request's own result when the caller accepts one. */
    default void onCacheLoaded(T result) {
    }
}
