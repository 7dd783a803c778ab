/*
 * Runs a wallet request through StarCommandHelper after refreshing the global URL arguments. When
 * the flag is on, it first hands its own loading dialog to the callback and shows it, and
 * WalletHttpCallback dismisses that dialog on success or failure. One dialog is created per helper
 * and reused for every request.
 */
package com.nd.sdp.star.wallet.utils;

import android.content.Context;

import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.wallet.module.widget.LoadingDialog;

/**
 * 执行钱包请求，需要时显示加载框
 */
public class WalletCommandHelper {
    private final LoadingDialog mDialog;
    private boolean mShowLoadingDialog;

    public WalletCommandHelper(Context context) {
        this(context, true);
    }

    public WalletCommandHelper(Context context, boolean isShowLoadingDialog) {
        mDialog = new LoadingDialog(context);
        mShowLoadingDialog = isShowLoadingDialog;
    }

    public LoadingDialog getDialog() {
        return mDialog;
    }

    public void setShowLoadingDialog(boolean isShowLoadingDialog) {
        mShowLoadingDialog = isShowLoadingDialog;
    }

    public <T> void doHttpCommand(StarRequest<T> request, WalletHttpCallback<T> callback) {
        // Called for its side effect: it rebinds the environment URLs and the current user id
        // before sending. The returned map is ignored.
        BaseParam.getGlobalParam();
        if (mShowLoadingDialog) {
            // The dialog is registered on the callback before it is shown, so the callback can
            // dismiss it whichever way the request ends.
            callback.initDialog(mDialog);
            mDialog.show();
        }
        StarCommandHelper.doHttpCommand(request, callback);
    }
}
