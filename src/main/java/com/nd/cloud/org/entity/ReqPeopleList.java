/*
 * A server answer whose data field is a list of people.
 */
package com.nd.cloud.org.entity;

import java.util.List;

public class ReqPeopleList extends AbstractReq {
    private List<OrgPeople> data;

    public List<OrgPeople> getData() {
        return data;
    }
}
