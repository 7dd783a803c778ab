/*
 * A company record with ids, name and admin, principal, industry and scale values; only comId is
 * readable.
 */
package com.nd.cloud.org.entity;

public class OrgCompany {
    private long comId;
    private long orgId;
    private String comName;
    private long adminId;
    private long principalId;
    private int industryId;
    private int scaleId;

    public long getComId() {
        return comId;
    }
}
