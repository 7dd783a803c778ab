/*
 * Top-menu entry that opens the message history screen for the current conversation, with the
 * customer-service label, icon and the sort key "record".
 */
package com.nd.sdp.im.customerservice.ui.topmenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.im.customerservice.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class RecordTopMenu implements IChatTopMenu{
    public RecordTopMenu() {
        // Never executed; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_customer_service_top_menu_record);
    }

    @Override
    public int getICon() {
        return R.drawable.customer_service_top_menu_record;
    }

    @Override
    public String getSortName() {
        return "record";
    }

    @Override
    public void onClick(Context context, IConversation myConversation) {
        String conversationId = myConversation.getConversationId();
        // The cast needs the context to be an Activity, or a ClassCastException is thrown. The
        // chatter URI and conversation id pick the history, and the last argument is passed as
        // null.
        ChatHistoryMsgActivity.start((Activity) context, myConversation.getChatterURI(),
                conversationId, null);
    }
}
