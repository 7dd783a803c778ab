// Stand-in for the IM SDK's GroupMemberChangedObserverAdapter: an observer that ignores every change.
package nd.sdp.android.im.sdk.group;

import java.util.List;

public class GroupMemberChangedObserverAdapter implements IGroupMemberChangedObserver {
    @Override
    public void onAddGroupMember(long gid, List<GroupMember> lstNewMembers) {
    }

    @Override
    public void onRemoveGroupMember(long gid, List<String> lstRemovedMembers) {
    }
}
