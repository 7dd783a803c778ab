/*
 * Refreshes the cached organisation. execute fetches the company's departments and, on code 1,
 * stores the raw list in the current organisation's disk cache under KEY_ORG. Any other code
 * leaves the old cache untouched, and an IOException is printed and swallowed.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.base.util.JsonDiskCache;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.ReqOrganizationTree;

import java.io.IOException;

/**
 * Fetches the company's organisation tree and writes it to the organisation's disk cache.
 */
public class SyncOrg {
    /**
     * The key under which the department list is cached.
     */
    public static final String KEY_ORG = "WGetOrganizationTree";

    private static final SyncOrg INSTANCE = new SyncOrg();

    public static SyncOrg getInstance() {
        return INSTANCE;
    }

    public void execute() {
        CoOrgComponent org = CoOrgComponent.getInstance();
        try {
            ReqOrganizationTree ret = OrgBiz.WGetOrganizationTree(org.getCompanyId(), null, 0);
            if (ret.getCode() == 1) {
                // The flat list is stored, not a tree, since ReqOrganizationTree's tree is
                // transient and is not set here.
                JsonDiskCache.getInstance(org.getContext(), org.getOrganizationId()).put(KEY_ORG, ret.getData());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
