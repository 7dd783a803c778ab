/*
 * Shows short toasts; the resource-id form resolves the string with the context, then delegates to
 * the text form.
 */
package com.nd.sdp.im.customerservice.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
