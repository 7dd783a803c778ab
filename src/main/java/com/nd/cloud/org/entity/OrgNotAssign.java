package com.nd.cloud.org.entity;

import java.util.List;

/**
 * A group of people outside the departments (the unassigned or the resigned).
 */
public class OrgNotAssign extends OrgDepartment {
    private transient List<OrgPeople> departmentMembers;

    public void setDepartmentMembers(List<OrgPeople> departmentMembers) {
        this.departmentMembers = departmentMembers;
    }
}
