// Stand-in for the IM module's recent-conversation entry of a group: its contact (the gid); a
// plug-in gives the chat fragment and what a tap on the avatar does.
package com.nd.module_im.im.viewmodel;

import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public abstract class GroupRecentConversation {
    private final String mContactId;

    public GroupRecentConversation(@NonNull IConversation conversation, @NonNull String contactId) {
        mContactId = contactId;
    }

    public String getContactId() {
        return mContactId;
    }

    public abstract Class<? extends ChatFragment> getChatClass();

    public abstract void clickAvatar(View pView);
}
