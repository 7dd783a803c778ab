// Stand-in for the IM module's group chat screen: makes the conversation from the arguments, then
// in the host's order creates the presenter, hands it the contact and conversation, calls
// afterInitConversation and sets up the message list (the stand-in holds no messages).
package com.nd.module_im.im.fragment;

import android.os.Bundle;

import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public abstract class ChatFragment_Group extends ChatFragment implements IChatFragment_GroupPresenter.IView {
    protected IChatFragment_GroupPresenter mGroupPresenter;
    protected IChatFragment_GroupPresenter mChatPresenter;

    protected abstract void initPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String contactId = getArguments().getString("contactId");
        final String conversationId = getArguments().getString("conversationId");
        mConversation = new IConversation() {
            @Override
            public String getConversationId() {
                return conversationId;
            }

            @Override
            public String getChatterURI() {
                return contactId;
            }
        };
        initPresenter();
        mChatPresenter.setConversation(contactId, mConversation);
        mChatPresenter.afterInitConversation();
        initAdapter(new ArrayList<>(), mConversation);
    }
}
