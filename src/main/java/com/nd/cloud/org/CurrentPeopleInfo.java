/*
 * Caches the signed-in person's person, company and org ids and admin flag in one static instance
 * tied to a user id. The first call, and the first call after the current user changes, fetches
 * user/current synchronously on the calling thread.
 */
package com.nd.cloud.org;

import android.content.Context;

import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.smartcan.accountclient.UCManager;

import java.io.IOException;

/**
 * The signed-in person's place in the org, read from the org server once per sign-in.
 */
public class CurrentPeopleInfo {
    private static CurrentPeopleInfo sInstance;
    private static long sUid;

    private long personId;
    private long comId;
    private long orgId;
    private boolean isAdmin;

    /**
     * Response wrapper whose data field becomes the cached instance directly.
     */
    private static class Req extends AbstractReq {
        private CurrentPeopleInfo data;
    }

    public static synchronized CurrentPeopleInfo getInstance(Context ctx) {
        long uid = UCManager.getInstance().getCurrentUserId();
        // Refetches when nothing is cached or the signed-in user differs from the cached one, for
        // example after switching from user 1 to user 2.
        if (sInstance == null || sUid != uid) {
            try {
                Req ret = HttpClientGetter.INSTANCE.getInstance().get(HttpClientGetter.api("user/current"), Req.class);
                // Any code other than 1 is an error. That and an IOException both surface as
                // IllegalStateException, and the cache keeps its previous contents because neither
                // static is updated.
                if (ret.getCode() != 1) {
                    throw new IllegalStateException(ret.getErrorMessage());
                }
                sInstance = ret.data;
                sUid = uid;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public long getPersonId() {
        return personId;
    }

    public long getCompanyId() {
        return comId;
    }

    public long getOrganizationId() {
        return orgId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}
