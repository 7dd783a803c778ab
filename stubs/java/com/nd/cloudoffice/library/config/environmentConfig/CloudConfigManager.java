// Stand-in for the cloud office library's CloudConfigManager: holds the org server's base address
// (ending with '/') that the host sets.
package com.nd.cloudoffice.library.config.environmentConfig;

public final class CloudConfigManager {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();

    private volatile String mJWork;

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    public String getJWork() {
        return mJWork;
    }

    /** The host's setting. */
    public void setJWork(String url) {
        mJWork = url;
    }
}
