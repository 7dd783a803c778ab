/*
 * Top-menu entry that opens the image list of the current conversation, with the customer-service
 * label, icon and the sort key "image".
 */
package com.nd.sdp.im.customerservice.ui.topmenu;

import android.content.Context;

import com.nd.module_im.im.chatImage.ChatImageListUtil;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.im.customerservice.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ImageTopMenu implements IChatTopMenu{
    public ImageTopMenu() {
        // Never executed; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_customer_service_top_menu_image);
    }

    @Override
    public int getICon() {
        return R.drawable.customer_service_top_menu_picture;
    }

    @Override
    public String getSortName() {
        return "image";
    }

    @Override
    public void onClick(Context context, IConversation myConversation) {
        // Passes the conversation's id and the value 0 to the shared image-list opener. The
        // conversation must be non-null, or this line throws.
        ChatImageListUtil.startChatImageListDefault(context, myConversation.getConversationId(), 0);
    }
}
