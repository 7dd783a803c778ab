// Stand-in for the sign-in SDK's UCManager (the account service is not rebuilt): it holds the
// user that the host signs in; with nobody signed in the app is in guest mode.
package com.nd.smartcan.accountclient;

public final class UCManager {
    private static final UCManager INSTANCE = new UCManager();

    private volatile long mCurrentUserId;

    private UCManager() {
    }

    public static UCManager getInstance() {
        return INSTANCE;
    }

    /** The host's part: the user that signed in. */
    public void signIn(long uid) {
        mCurrentUserId = uid;
    }

    public void signOut() {
        mCurrentUserId = 0;
    }

    /** The signed-in user's id, 0 for a guest. */
    public long getCurrentUserId() {
        return mCurrentUserId;
    }

    public boolean isGuest() {
        return mCurrentUserId == 0;
    }
}
