// Stand-in for the IM SDK's MyGroups: the groups held locally, and the observers it tells when the
// host adds members to a group or removes them.
package nd.sdp.android.im.sdk.group;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MyGroups {
    private static final MyGroups INSTANCE = new MyGroups();

    private final Map<Long, Group> mGroups = new ConcurrentHashMap<>();
    private final List<IGroupMemberChangedObserver> mObservers = new CopyOnWriteArrayList<>();

    private MyGroups() {
    }

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    /** The host's part: a group it now holds locally. */
    public void addLocalGroup(Group group) {
        mGroups.put(group.getGid(), group);
    }

    public Group getLocalGroupByGid(long gid) {
        return mGroups.get(gid);
    }

    public void addGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        mObservers.add(observer);
    }

    public void removeGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        mObservers.remove(observer);
    }

    /** The host's part: members joined the group. */
    public void addMembers(long gid, List<GroupMember> members) {
        for (IGroupMemberChangedObserver observer : mObservers) {
            observer.onAddGroupMember(gid, members);
        }
    }

    /** The host's part: members (by uri) left the group. */
    public void removeMembers(long gid, List<String> memberUris) {
        for (IGroupMemberChangedObserver observer : mObservers) {
            observer.onRemoveGroupMember(gid, memberUris);
        }
    }
}
