// Stand-in for the star library's ToastUtil: shows a short toast in the host application.
package com.nd.sdp.star.starmodule.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(String text) {
        Toast.makeText(AppFactory.instance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppFactory.instance().getApplicationContext().getString(resId));
    }

    /** The exception's message, or the given text when it has none. */
    public static void show(Exception e, int resId) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            show(e.getMessage());
        } else {
            show(resId);
        }
    }
}
