/*
 * Gives the signed-in user's id as UCManager reports it.
 */
package com.nd.sdp.star.wallet.base;

import com.nd.smartcan.accountclient.UCManager;

/**
 * 当前登录用户
 */
public class UserHelper {

    public static long getCurrentUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
