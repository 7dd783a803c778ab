/*
 * Recent-conversation entry for a customer-service group: it opens CustomerServiceChatFragment as
 * the chat screen and sends avatar taps to that group's customer-service settings screen.
 */
package com.nd.sdp.im.customerservice.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.viewmodel.GroupRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class CustomerServiceConversation extends GroupRecentConversation {
    public CustomerServiceConversation(@NonNull IConversation conversation, @NonNull String contactId) {
        super(conversation, contactId);
    }

    @Override
    public Class<? extends ChatFragment> getChatClass() {
        return CustomerServiceChatFragment.class;
    }

    @Override
    public void clickAvatar(View pView) {
        // The contact id is parsed as the numeric group id. A value that is not numeric throws
        // NumberFormatException.
        CustomerServiceSettingActivity.start(pView.getContext(), Long.parseLong(getContactId()));
    }
}
