// Stand-in for the IM plug-in SDK's bottom function: an entry of the chat's bottom menu.
package com.nd.android.sdp.im_plugin_sdk;

public interface IBottomFunction {
    String getName();
}
