// Stand-in for the star library's DialogUtils: the builder calls on a material-dialogs dialog.
package com.nd.sdp.star.starmodule.util.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtils {

    public enum DialogEnum {
        MATERIAL
    }

    public interface SingleClickCallback {
        void onClick(DialogUtils dialog);
    }

    private final MaterialDialog.Builder mBuilder;
    private MaterialDialog mDialog;

    public DialogUtils(Context context, DialogEnum type) {
        mBuilder = new MaterialDialog.Builder(context);
    }

    public DialogUtils title(int resId) {
        mBuilder.title(resId);
        return this;
    }

    public DialogUtils content(CharSequence content) {
        mBuilder.content(content);
        return this;
    }

    public DialogUtils positiveText(int resId) {
        mBuilder.positiveText(resId);
        return this;
    }

    public DialogUtils negativeText(int resId) {
        mBuilder.negativeText(resId);
        return this;
    }

    public DialogUtils positiveColorRes(int resId) {
        mBuilder.positiveColorRes(resId);
        return this;
    }

    public DialogUtils negativeColorRes(int resId) {
        mBuilder.negativeColorRes(resId);
        return this;
    }

    public DialogUtils onPositive(final SingleClickCallback callback) {
        mBuilder.onPositive((dialog, which) -> callback.onClick(this));
        return this;
    }

    public DialogUtils onNegative(final SingleClickCallback callback) {
        mBuilder.onNegative((dialog, which) -> callback.onClick(this));
        return this;
    }

    public DialogUtils show() {
        mDialog = mBuilder.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
