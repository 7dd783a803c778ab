/*
 * A server answer whose data is a single person.
 */
package com.nd.cloud.org.entity;

public class ReqPeople extends AbstractReq {
    private OrgPeople data;

    public OrgPeople getData() {
        return data;
    }
}
