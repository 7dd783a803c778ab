// Stand-in for the IM module's dialog helper: an indeterminate MaterialDialog progress dialog.
package com.nd.module_im.common.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ImMaterialDialogUtil {
    private ImMaterialDialogUtil() {
    }

    public static MaterialDialog createMaterialProgressDialog(Context context, String title, String content) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).content(content).progress(true, 0);
        if (title != null) {
            builder.title(title);
        }
        return builder.build();
    }
}
