/*
 * Holds the host's context and string properties. Each question about the signed-in person is
 * delegated to CurrentPeopleInfo, which caches per user. The constructor publishes each new
 * instance as the shared one, so getInstance returns null until one is created and the most recent
 * one after that.
 */
package com.nd.cloud.org;

import android.content.Context;

import java.util.Map;

/**
 * The org component: the host creates it with its context and properties. Person, company and admin
 * flag are the signed-in person's.
 */
public class CoOrgComponent {
    private static volatile CoOrgComponent sInstance;

    private final Context mContext;
    private final Map<String, String> mProperties;

    public CoOrgComponent(Context context, Map<String, String> properties) {
        // Keeps the application context, so the shared instance holds no activity.
        mContext = context.getApplicationContext();
        mProperties = properties;
        sInstance = this;
    }

    public static CoOrgComponent getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public long getCompanyId() {
        return CurrentPeopleInfo.getInstance(mContext).getCompanyId();
    }

    public long getOrganizationId() {
        return CurrentPeopleInfo.getInstance(mContext).getOrganizationId();
    }

    public long getPersonId() {
        return CurrentPeopleInfo.getInstance(mContext).getPersonId();
    }

    public boolean isAdmin() {
        return CurrentPeopleInfo.getInstance(mContext).isAdmin();
    }

    /**
     * A missing key gives the default. A present value reads true only if it is "true" ignoring
     * case, so "yes" gives false.
     */
    public boolean getPropertyBool(String name, boolean defaultValue) {
        String value = mProperties.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
