// Stand-in for the IM module's top-menu entry of a chat.
package com.nd.module_im.viewInterface.chat.topMenu;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public interface IChatTopMenu {
    String getName(Context context);

    int getICon();

    String getSortName();

    void onClick(Context context, IConversation myConversation);
}
