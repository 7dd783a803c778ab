/*
 * Minimal show and dismiss contract through which WalletHttpCallback closes a loading indicator.
 */
package com.nd.sdp.star.wallet.module.widget;

/**
 * 网络请求进度
 */
public interface ProgressWidget {

    void show();

    void dismiss();
}
