// Stand-in for the IM SDK's _IMManager: the entry to the SDK's parts that the plug-in uses.
package nd.sdp.android.im.sdk;

import nd.sdp.android.im.sdk.group.MyGroups;

public final class _IMManager {
    public static final _IMManager instance = new _IMManager();

    private _IMManager() {
    }

    public MyGroups getMyGroups() {
        return MyGroups.getInstance();
    }
}
