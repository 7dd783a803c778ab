// Stand-in for the IM module's group model provider: the model of a gid, or null if not its kind.
package com.nd.module_im.group.domainModel;

public interface IGroupModelProvider {
    IGroupModel getModel(long gid);
}
