// Stand-in for the IM SDK's observer of a group's member changes.
package nd.sdp.android.im.sdk.group;

import java.util.List;

public interface IGroupMemberChangedObserver {
    void onAddGroupMember(long gid, List<GroupMember> lstNewMembers);

    void onRemoveGroupMember(long gid, List<String> lstRemovedMembers);
}
