/*
 * Top-menu entry that opens the customer-service settings screen for a result, with its own label,
 * icon and the sort key "setting".
 */
package com.nd.sdp.im.customerservice.ui.topmenu;

import android.content.Context;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.customerservice.R;
import com.nd.sdp.im.customerservice.ui.CustomerServiceSettingActivity;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class SettingTopMenu implements IChatTopMenu{
    public SettingTopMenu() {
        // Never executed; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_customer_service_top_menu_setting);
    }

    @Override
    public int getICon() {
        return R.drawable.customer_service_top_menu_setting;
    }

    @Override
    public String getSortName() {
        return "setting";
    }

    @Override
    public void onClick(Context context, IConversation myConversation) {
        // StyleUtils turns the context into an Activity, and the chatter URI is parsed as a long.
        // A non-numeric URI throws NumberFormatException before the screen opens.
        CustomerServiceSettingActivity.startForResult(StyleUtils.contextWrapperToActivity(context),
                Long.parseLong(myConversation.getChatterURI()));
    }
}
