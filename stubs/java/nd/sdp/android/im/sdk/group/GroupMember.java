// Stand-in for the IM SDK's GroupMember: a member of a group, by uri.
package nd.sdp.android.im.sdk.group;

public class GroupMember {
    public final String uri;

    public GroupMember(String uri) {
        this.uri = uri;
    }
}
