// Stand-in for the IM module's group chat presenter and its view.
package com.nd.module_im.im.presenter;

import android.view.Menu;

import com.nd.module_im.viewInterface.chat.bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public interface IChatFragment_GroupPresenter {
    interface IView {
        ChatBottomView getBottomView();
    }

    void onViewAttached(IView view);

    void setConversation(String contactId, IConversation conversation);

    void afterInitConversation();

    void addGroupZoneMenuItem(Menu menu);

    IChatBottomFactory getBottomMenusFactory();

    void onDestroy();
}
