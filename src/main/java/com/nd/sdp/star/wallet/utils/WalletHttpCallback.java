/*
 * Base callback that dismisses an attached progress widget before passing a success or failure on
 * to the subclass's onHttpSuccess or onHttpFail.
 */
package com.nd.sdp.star.wallet.utils;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.wallet.module.widget.ProgressWidget;

/**
 * 钱包异步数据回调：在主线程收到结果，先关闭加载框
 */
public abstract class WalletHttpCallback<T> implements StarCallBack<T> {
    private ProgressWidget mDialog;

    /**
     * Returns this so the call can be chained.
     */
    public WalletHttpCallback<T> initDialog(ProgressWidget dialog) {
        mDialog = dialog;
        return this;
    }

    public abstract void onHttpSuccess(T result);

    public abstract void onHttpFail(Exception e);

    @Override
    public void onSuccess(T result) {
        dismissDialog();
        onHttpSuccess(result);
    }

    @Override
    public void onFail(Exception e) {
        dismissDialog();
        onHttpFail(e);
    }

    private void dismissDialog() {
        // With no widget attached, results go straight to the subclass.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
