/*
 * Builds the top menu for a customer-service chat: it returns chat history, images, files and
 * settings entries.
 */
package com.nd.sdp.im.customerservice.ui;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenuCreator;
import com.nd.sdp.im.customerservice.ui.topmenu.FileTopMenu;
import com.nd.sdp.im.customerservice.ui.topmenu.ImageTopMenu;
import com.nd.sdp.im.customerservice.ui.topmenu.RecordTopMenu;
import com.nd.sdp.im.customerservice.ui.topmenu.SettingTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceTopMenuCreator implements IChatTopMenuCreator{
    public CustomerServiceTopMenuCreator() {
        // Never executed; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IChatTopMenu> create() {
        // A new list is built on each call, so callers may change it freely, and the order of the
        // adds is the order the caller receives.
        List<IChatTopMenu> topMenus = new ArrayList<>();

        topMenus.add(new RecordTopMenu());
        topMenus.add(new ImageTopMenu());
        topMenus.add(new FileTopMenu());
        topMenus.add(new SettingTopMenu());
        return topMenus;
    }
}
