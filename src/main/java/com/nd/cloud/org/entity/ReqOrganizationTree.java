package com.nd.cloud.org.entity;

import com.nd.cloud.base.adapter.tree.TreeList;

import java.util.List;

/**
 * The company's departments (null when it has no structure yet), and the tree made of them.
 */
public class ReqOrganizationTree extends AbstractReq {
    private List<OrgDepartment> data;
    private transient TreeList tree;

    public List<OrgDepartment> getData() {
        return data;
    }

    public TreeList getTree() {
        return tree;
    }

    public void setTree(TreeList tree) {
        this.tree = tree;
    }
}
