/*
 * Reuses the group chat's file top-menu entry, including its click behaviour, but supplies the
 * customer-service label, icon and sort key.
 */
package com.nd.sdp.im.customerservice.ui.topmenu;

import android.content.Context;

import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_File;
import com.nd.sdp.im.customerservice.R;
import com.nd.sdp.imapp.fix.Hack;

public class FileTopMenu extends ChatTopMenu_GRP_File{
    public FileTopMenu() {
        // Never executed; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_customer_service_top_menu_file);
    }

    @Override
    public int getICon() {
        return R.drawable.customer_service_top_menu_file;
    }

    @Override
    public String getSortName() {
        // Sort key for this entry. The other entries use "image", "record" and "setting".
        return "file";
    }
}
