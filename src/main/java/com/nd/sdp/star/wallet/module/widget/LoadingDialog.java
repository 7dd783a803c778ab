/*
 * Dialog that holds only a spinner and cannot be cancelled with the back key. Dialog's own show
 * and dismiss satisfy ProgressWidget.
 */
package com.nd.sdp.star.wallet.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求进行中的加载框
 */
public class LoadingDialog extends Dialog implements ProgressWidget {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
