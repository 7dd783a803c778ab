// Stand-in for the IM module's group chat presenter: keeps the view, contact id and conversation.
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public abstract class ChatFragment_GroupPresenter implements IChatFragment_GroupPresenter {
    protected String mContactId;
    protected IConversation mConversation;
    protected IView mView;

    @Override
    public void onViewAttached(IView view) {
        mView = view;
    }

    @Override
    public void setConversation(String contactId, IConversation conversation) {
        mContactId = contactId;
        mConversation = conversation;
    }

    @Override
    public void afterInitConversation() {
    }

    @Override
    public void onDestroy() {
    }
}
