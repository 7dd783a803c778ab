/*
 * A department node in the organisation tree. TreeNode supplies the children and level, while
 * depId and parentId let OrgLogic link departments together. The name and the person count can be
 * changed after creation.
 */
package com.nd.cloud.org.entity;

import com.nd.cloud.base.adapter.tree.TreeNode;

/**
 * A department; parentId 0 puts it at the top, depId 0 makes a new one when saved.
 */
public class OrgDepartment extends TreeNode {
    private long depId;
    private long parentId;
    private String depName;
    private int pCount;

    public OrgDepartment() {
    }

    /**
     * Builds a department by hand; pCount stays 0.
     */
    public OrgDepartment(long depId, long parentId, String depName) {
        this.depId = depId;
        this.parentId = parentId;
        this.depName = depName;
    }

    public long getDepId() {
        return depId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setPCount(int pCount) {
        this.pCount = pCount;
    }
}
