// Stand-in for the cloud base library's GlobalToast: shows a real toast, always on the main thread.
package com.nd.cloud.base.util;

import android.content.Context;
import android.widget.Toast;

public final class GlobalToast {
    private GlobalToast() {
    }

    public static void showToast(final Context ctx, final CharSequence text, final int duration) {
        ThreadUtil.runOnMainThread(() -> Toast.makeText(ctx, text, duration).show());
    }

    public static void showToast(Context ctx, int resId, int duration) {
        showToast(ctx, ctx.getText(resId), duration);
    }
}
