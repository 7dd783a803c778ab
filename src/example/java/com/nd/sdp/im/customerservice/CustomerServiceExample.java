/*
 * Runs the customer-service plug-in inside the IM chat screen under Robolectric. The server gets
 * one conversation with the same id as the local group, the group is tagged for AI service, and a
 * user is signed in before the plug-in's model opens the chat. The intent that model starts is
 * replayed into a real ChatActivity, and the looper is settled. The title, hint bar and bottom
 * menus are printed before and after the hint bar's link is clicked.
 */
package com.nd.sdp.im.customerservice;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.sdp.im.customerservice.basicService.CustomerServiceManager;
import com.nd.server.customerservice.CustomerServiceServer;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

import static org.robolectric.Shadows.shadowOf;

/**
 * The IM host's part for the customer-service plug-in: starts the customer-service server with one
 * conversation under AI service (human service enabled), holds its group locally, signs a user in,
 * opens the chat through the plug-in's model, then clicks the switch-to-human link.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceExample {

    @Test
    public void run() throws Exception {
        CustomerServiceServer server = new CustomerServiceServer();
        // Uses the same conversation id, cs-conv-1, as the local group added below.
        server.addConversation("cs-conv-1", CustomerServiceServer.AI, true, true);
        CustomerServiceManager.getInstance().setServerAddress(server.getAddress());
        // Group 9001 is the id passed to getModel further down.
        MyGroups.getInstance().addLocalGroup(new Group(9001, "cs-conv-1", "售后客服", GroupTag.AiService.getValue()));
        UCManager.getInstance().signIn(1001);

        Activity launcher = Robolectric.setupActivity(Activity.class);
        // Robolectric records activities started from the launcher instead of launching them, so
        // the next line builds ChatActivity from the recorded intent.
        new CServiceGroupModelProvider().getModel(9001).enterChatUI(launcher);
        Activity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        settle();
        show("chat opened", chat);

        chat.findViewById(R.id.tv_customer_service_link).performClick();
        settle();
        show("after the link", chat);
        server.stop();
    }

    /**
     * Always takes about one second: 50 rounds of 20 ms, idling the main looper each round, with
     * no early exit.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Prints the title, then the hint bar, then each bottom menu's text. The hint bar shows the
     * info text with the link text in brackets when visible, or hidden otherwise. It assumes
     * ChatFragment sits in android.R.id.content and that every bottom child is a TextView.
     */
    private static void show(String when, Activity chat) {
        View hint = chat.findViewById(R.id.ll_customer_service_hint);
        System.out.println(when + ": " + chat.getTitle());
        System.out.println("  hint bar: " + (hint.getVisibility() == View.VISIBLE
                ? ((TextView) chat.findViewById(R.id.tv_customer_info)).getText() + "[" +
                ((TextView) chat.findViewById(R.id.tv_customer_service_link)).getText() + "]" : "hidden"));
        ViewGroup bottom = ((ChatFragment) chat.getFragmentManager().findFragmentById(android.R.id.content)).getBottomView();
        StringBuilder menus = new StringBuilder();
        for (int i = 0; i < bottom.getChildCount(); i++) {
            menus.append(' ').append(((TextView) bottom.getChildAt(i)).getText());
        }
        System.out.println("  bottom menus:" + menus);
    }
}
