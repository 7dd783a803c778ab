/*
 * Registered with the service loader as an IGroupModelProvider. For a gid whose locally stored
 * group carries the AiService tag it returns a customer-service group model, and otherwise null.
 */
package com.nd.sdp.im.customerservice;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.domainModel.IGroupModelProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

@Service(IGroupModelProvider.class)
@Keep
public class CServiceGroupModelProvider implements IGroupModelProvider {
    @Nullable
    @Override
    public IGroupModel getModel(long gid) {
        Group localGroup = MyGroups.getInstance().getLocalGroupByGid(gid);
        // Only the local group store is checked. A null return tells the caller this provider does
        // not handle the gid.
        if (localGroup != null && localGroup.getTag() == GroupTag.AiService.getValue()) {
            return new CustomerServiceGroupModel(localGroup);
        }
        return null;
    }
}
