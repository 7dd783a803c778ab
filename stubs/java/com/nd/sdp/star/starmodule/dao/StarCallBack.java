// Stand-in for the star library's request callback, answered on the main thread.
package com.nd.sdp.star.starmodule.dao;

public interface StarCallBack<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
