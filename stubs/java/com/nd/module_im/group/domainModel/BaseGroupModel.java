// Stand-in for the IM module's base group model: the group it is about.
package com.nd.module_im.group.domainModel;

import nd.sdp.android.im.sdk.group.Group;

public abstract class BaseGroupModel {
    protected final Group mGroup;

    public BaseGroupModel(Group group) {
        mGroup = group;
    }
}
