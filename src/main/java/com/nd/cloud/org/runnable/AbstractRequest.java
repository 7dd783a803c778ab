package com.nd.cloud.org.runnable;

import com.nd.cloud.base.util.ThreadUtil;

/**
 * A request run in the background; its outcome reaches the listener on the main thread.
 */
public abstract class AbstractRequest<T> implements Runnable {
    private final OnRequestFinishListener<T> mListener;

    public AbstractRequest(OnRequestFinishListener<T> listener) {
        mListener = listener;
    }

    protected void notifyRequestSuccess(final T result) {
        ThreadUtil.runOnMainThread(() -> mListener.onRequestSuccess(result));
    }

    protected void notifyRequestFail(final Throwable t) {
        ThreadUtil.runOnMainThread(() -> mListener.onRequestFail(t));
    }

    protected void notifyCacheLoaded(final T result) {
        ThreadUtil.runOnMainThread(() -> mListener.onCacheLoaded(result));
    }
}
