// Stand-in for the IM module's group-file top menu: a click opens the group's file list.
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.group.file.GroupFileActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public abstract class ChatTopMenu_GRP_File implements IChatTopMenu {
    @Override
    public void onClick(Context context, IConversation myConversation) {
        context.startActivity(new Intent(context, GroupFileActivity.class)
                .putExtra("gid", myConversation.getChatterURI()));
    }
}
