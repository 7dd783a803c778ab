package com.nd.sdp.im.customerservice.basicService.session;

import com.nd.sdp.im.customerservice.model.ServiceSession;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

public class SessionService {
    /**
     * The session of a group held locally, with that group's conversation; null for any other gid.
     */
    public ServiceSession getSession(long gid) {
        Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
        return group == null ? null : new ServiceSession(group.getConvid());
    }
}
