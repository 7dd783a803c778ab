// Stand-in for the IM SDK's group tags; the value is this stand-in's own.
package nd.sdp.android.im.sdk.group.enumConst;

public enum GroupTag {
    AiService(1);

    private final int mValue;

    GroupTag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
