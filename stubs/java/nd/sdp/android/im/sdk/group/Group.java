// Stand-in for the IM SDK's Group: a group with its conversation, name and tag.
package nd.sdp.android.im.sdk.group;

public class Group {
    private final long mGid;
    private final String mConvid;
    private final String mGroupName;
    private final int mTag;

    public Group(long gid, String convid, String groupName, int tag) {
        mGid = gid;
        mConvid = convid;
        mGroupName = groupName;
        mTag = tag;
    }

    public long getGid() {
        return mGid;
    }

    public String getConvid() {
        return mConvid;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public int getTag() {
        return mTag;
    }
}
