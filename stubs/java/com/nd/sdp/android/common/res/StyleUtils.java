// Stand-in for the common resources' StyleUtils: finds the activity behind a (themed) context.
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class StyleUtils {
    private StyleUtils() {
    }

    public static Activity contextWrapperToActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
