// Stand-in for the app-factory host's AppFactory: the host hands in its application at start-up.
package com.nd.smartcan.appfactory;

import android.content.Context;

public final class AppFactory {
    private static final AppFactory INSTANCE = new AppFactory();

    private volatile Context mContext;

    private AppFactory() {
    }

    public static AppFactory instance() {
        return INSTANCE;
    }

    /** The host's part: called once with the application when it starts. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
