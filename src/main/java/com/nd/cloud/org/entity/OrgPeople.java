/*
 * A person row in the organisation tree, holding the ids, name and state the server sends. The
 * select and department fields are transient, so Jackson's field access passes them over and they
 * hold only screen state.
 */
package com.nd.cloud.org.entity;

import com.nd.cloud.base.adapter.tree.TreeNode;

/**
 * A member of the company; lState 2 means resigned.
 */
public class OrgPeople extends TreeNode {
    private long personId;
    private long depId;
    private String personName;
    private int lState;
    /**
     * Whether the person is ticked in a selection list; it starts as false.
     */
    private transient boolean select;
    private transient OrgDepartment department;

    public long getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public int getLState() {
        return lState;
    }

    public void setLState(int lState) {
        this.lState = lState;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public OrgDepartment getDepartment() {
        return department;
    }

    public void setDepartment(OrgDepartment department) {
        this.department = department;
    }
}
