/*
 * Runs the customer-service group chat end to end under Robolectric. Each test starts a
 * CustomerServiceServer, points CustomerServiceManager at its address and signs in USER. It then
 * adds a local group with the AI-service tag, registers the conversation "c"+gid on the server and
 * opens ChatActivity through the group model. Checks cover which groups get a model, the hint bar
 * and bottom menus for AI versus human service, switching to a human by link or transfer event,
 * failure toasts, silent refresh on member changes, the settings screen and system-notice texts.
 * waitFor pumps the main looper while the asynchronous server calls complete.
 */
package com.nd.sdp.im.customerservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.file.GroupFileActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.chatImage.ChatImageListActivity;
import com.nd.sdp.im.customerservice.basicService.CustomerServiceListener;
import com.nd.sdp.im.customerservice.basicService.CustomerServiceManager;
import com.nd.sdp.im.customerservice.component.event.ReceiveEvent_TransferToCustomerService;
import com.nd.sdp.im.customerservice.ui.CustomerServiceChatFragment;
import com.nd.sdp.im.customerservice.ui.CustomerServiceConversation;
import com.nd.sdp.im.customerservice.ui.CustomerServiceSettingActivity;
import com.nd.server.customerservice.CustomerServiceServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social3.org.OrgManager;
import com.nd.social3.org.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import static com.nd.server.customerservice.CustomerServiceServer.AI;
import static com.nd.server.customerservice.CustomerServiceServer.HUMAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private static final long USER = 5001;
    /**
     * Groups carrying this tag value are the ones for which the provider returns a model.
     */
    private static final int AI_TAG = GroupTag.AiService.getValue();
    /**
     * Bottom menu labels joined by single spaces, the form bottomMenus returns. The human set
     * below has three more entries than this AI set.
     */
    private static final String AI_MENUS = "小视频 拍照 图片 手写 涂鸦";
    private static final String HUMAN_MENUS = "小视频 拍照 图片 文件 手写 涂鸦 网盘 收藏";
    // Gids (and so conversations) stay unique, as the SDK singletons outlive a test.
    private static long sNextGid = 70000;

    private CustomerServiceServer mServer;
    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        // A fresh server for every test, stopped in tearDown, so conversations registered on it
        // never leak between tests.
        mServer = new CustomerServiceServer();
        CustomerServiceManager.getInstance().setServerAddress(mServer.getAddress());
        UCManager.getInstance().signIn(USER);
        mHost = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The group's second constructor argument is "c"+gid, the same id the tests register on the
     * server as the conversation.
     */
    private static long addGroup(int tag) {
        long gid = sNextGid++;
        MyGroups.getInstance().addLocalGroup(new Group(gid, "c" + gid, "客服群", tag));
        return gid;
    }

    private static IGroupModel model(long gid) {
        return new CServiceGroupModelProvider().getModel(gid);
    }

    /**
     * enterChatUI only records a started intent on the host, which is then built into a real
     * ChatActivity. A loading dialog must appear, and waiting for it to close means the initial
     * status load has finished, whether it succeeded or failed.
     */
    private ChatActivity openChat(long gid) throws Exception {
        model(gid).enterChatUI(mHost);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(mHost).getNextStartedActivity()).setup().get();
        assertNotNull(ShadowDialog.getLatestDialog());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return chat;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 300 rounds of 10 ms, about three seconds. Unlike awaitText in the user tests, a
        // timeout fails through the final assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static CustomerServiceChatFragment fragment(Activity chat) {
        // The chat places its fragment in the activity's content container.
        return (CustomerServiceChatFragment) chat.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String bottomMenus(Activity chat) {
        ViewGroup bottom = fragment(chat).getBottomView();
        StringBuilder names = new StringBuilder();
        // Every child of the bottom view is cast to TextView, so a child of another type would
        // throw here.
        for (int i = 0; i < bottom.getChildCount(); i++) {
            names.append(' ').append(((TextView) bottom.getChildAt(i)).getText());
        }
        return names.toString().trim();
    }

    private static boolean hintShown(Activity chat) {
        return chat.findViewById(R.id.ll_customer_service_hint).getVisibility() == View.VISIBLE;
    }

    @Test
    public void providerGivesTheModelOnlyForALocalAiServiceGroup() {
        assertTrue(model(addGroup(AI_TAG)) instanceof CustomerServiceGroupModel);
        // Tag 0 gives no model, and a gid with no local group at all gives none either.
        assertNull(model(addGroup(0)));
        assertNull(model(sNextGid++));
    }

    @Test
    public void chatShowsTheHintTheAiMenusAndTopMenusThatOpenTheirScreens() throws Exception {
        long gid = addGroup(AI_TAG);
        mServer.addConversation("c" + gid, AI, true, true);
        ChatActivity chat = openChat(gid);
        assertTrue(hintShown(chat));
        assertEquals(AI_MENUS, bottomMenus(chat));
        // Each pair is the tag of a top-menu view and the activity that clicking it must start.
        Object[][] screens = {{"record", ChatHistoryMsgActivity.class}, {"image", ChatImageListActivity.class},
                {"file", GroupFileActivity.class}, {"setting", CustomerServiceSettingActivity.class}};
        for (Object[] screen : screens) {
            fragment(chat).getView().findViewWithTag(screen[0]).performClick();
            assertEquals(((Class<?>) screen[1]).getName(),
                    shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aFailedLoadToastsAndClosesTheChat() throws Exception {
        ChatActivity chat = openChat(addGroup(AI_TAG)); // the server has no such conversation
        // With no matching server conversation the load fails, and once the dialog closes the chat
        // toasts and finishes.
        assertEquals(chat.getString(R.string.im_customer_service_loading_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theLinkTransfersToHumanHidesTheBarAndGivesTheHumanMenus() throws Exception {
        long gid = addGroup(AI_TAG);
        CustomerServiceServer.Conversation conversation = mServer.addConversation("c" + gid, AI, true, true);
        ChatActivity chat = openChat(gid);
        chat.findViewById(R.id.tv_customer_service_link).performClick();
        // The hint is hidden once a human serves. The server's serviceType check confirms that the
        // switch actually reached it.
        waitFor(() -> !hintShown(chat));
        assertEquals(HUMAN_MENUS, bottomMenus(chat));
        assertEquals(HUMAN, conversation.serviceType);
    }

    @Test
    public void anAgentGetsItsOwnRefusalTextAndOtherFailuresTheGenericText() throws Exception {
        long gid = addGroup(AI_TAG);
        // With USER passed here, the switch fails with the switch-to-self text instead of the
        // generic one, and the menus stay those of AI service.
        mServer.addConversation("c" + gid, AI, true, true, USER);
        ChatActivity chat = openChat(gid);
        chat.findViewById(R.id.tv_customer_service_link).performClick();
        String toSelf = chat.getString(R.string.im_customer_switch_to_self_failed);
        waitFor(() -> toSelf.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AI_MENUS, bottomMenus(chat));

        long other = addGroup(AI_TAG);
        mServer.addConversation("c" + other, AI, true, true).humanEnabled = false; // after the load it is off
        chat = openChat(other);
        chat.findViewById(R.id.tv_customer_service_link).performClick();
        String generic = chat.getString(R.string.im_customer_service_switching_failed);
        // Any other refusal, here human service turned off, gets the generic switching-failed
        // text.
        waitFor(() -> generic.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberChangeOfTheChatsGroupRefreshesTheStatusSilently() throws Exception {
        long gid = addGroup(AI_TAG);
        CustomerServiceServer.Conversation conversation = mServer.addConversation("c" + gid, AI, true, true);
        ChatActivity chat = openChat(gid);
        // The dialog count is kept so that the refreshes below can be shown to open no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        conversation.humanEnabled = false;

        // A member change in another group must not refresh this chat. There is nothing to wait
        // for, so a fixed 200 ms wait is used, and the hint stays although human service is now
        // off.
        MyGroups.getInstance().addMembers(addGroup(AI_TAG), Collections.singletonList(new GroupMember("6001")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hintShown(chat));

        MyGroups.getInstance().addMembers(gid, Collections.singletonList(new GroupMember("6001")));
        // A change in the chat's own group refetches the status; with human service off the hint
        // hides.
        waitFor(() -> !hintShown(chat));
        conversation.humanEnabled = true;
        MyGroups.getInstance().removeMembers(gid, Collections.singletonList("6001"));
        // Removing a member refreshes again, and with human service back on the hint returns.
        waitFor(() -> hintShown(chat));
        // An unchanged dialog count shows that both refreshes ran without the loading dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settingsOpenForALocalGroupAndShowTheAvatarItemNotOperable() {
        long gid = addGroup(AI_TAG);
        model(gid).enterSettingUI(mHost);
        Intent intent = shadowOf(mHost).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(CustomerServiceSettingActivity.class, intent).setup().get();
        // The settings content holds a single container whose only item, the avatar, is shown
        // disabled.
        ViewGroup items = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, items.getChildCount());
        assertFalse(items.getChildAt(0).isEnabled());

        // For a gid with no local group, start opens nothing.
        CustomerServiceSettingActivity.start(mHost, sNextGid++);
        assertNull(shadowOf(mHost).getNextStartedActivity());

        model(gid).enterSettingUIForResult(mHost);
        ShadowActivity.IntentForResult started = shadowOf(mHost).getNextStartedActivityForResult();
        // The for-result variant uses request code 0 and passes the gid under "group_id".
        assertEquals(0, started.requestCode);
        assertEquals(gid, started.intent.getLongExtra("group_id", 0));
    }

    @Test
    public void theConversationGivesTheChatFragmentAndItsAvatarOpensTheSettings() {
        final long gid = addGroup(AI_TAG);
        CustomerServiceConversation conversation = new CustomerServiceConversation(new IConversation() {
            @Override
            public String getConversationId() {
                return "c" + gid;
            }

            @Override
            public String getChatterURI() {
                return String.valueOf(gid);
            }
        }, String.valueOf(gid));
        assertEquals(CustomerServiceChatFragment.class, conversation.getChatClass());
        // Clicking the avatar opens the settings screen for this conversation's group, with the
        // gid passed as "group_id".
        conversation.clickAvatar(new View(mHost));
        Intent intent = shadowOf(mHost).getNextStartedActivity();
        assertEquals(CustomerServiceSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gid, intent.getLongExtra("group_id", 0));
    }

    @Test
    public void noticesNameTheMembersWithTheDepartmentFlag() throws Exception {
        // Directory users supply the nicknames; 3999 is never registered, so it is shown as the
        // bare uid.
        OrgManager.getInstance().addUser(new UserInfo(3001).setNickName("张三"));
        OrgManager.getInstance().addUser(new UserInfo(3002).setNickName("李四"));
        IGroupModel model = model(addGroup(AI_TAG));
        // Members are joined with commas, and has_more appends "...". Across these cases the flag
        // is true where every named uid is in the directory and false where one is not.
        assertNotice(true, mHost.getString(R.string.im_customer_service_member_added_invite, "张三,李四..."),
                model, "GRP_MB_ADDED", "{gid:'1',operator:'3001',members:[3001,3002],has_more:1}");
        assertNotice(false, mHost.getString(R.string.im_customer_service_member_added_invite, "张三,3999"),
                model, "GRP_MB_ADDED", "{gid:'1',operator:'3001',members:[3001,3999]}");
        assertNotice(true, mHost.getString(R.string.im_customer_service_member_removed, "李四"),
                model, "GRP_MB_DELETED", "{gid:'1',operator:'3001',members:[3002]}");
        assertNotice(false, mHost.getString(R.string.im_customer_service_member_removed, "3999"),
                model, "GRP_MB_EXIT", "{gid:'1',operator:'3999'}");
        assertNotice(true, mHost.getString(R.string.im_customer_service_created, "售后群"),
                model, "GRP_CREATED", "{info:{gid:'1',owner_uri:'3001',gname:'售后群'}}");
        // A dismissal notice has no supplier, so null is returned rather than an observable.
        assertNull(model.getSysMsgContentSupplier(mHost, "GRP_DISMISSED", new JSONObject("{gid:'1'}")));
    }

    private void assertNotice(boolean flag, String text, IGroupModel model, String subType, String json) throws Exception {
        // Blocks on the first emission, so a notice that needs a lookup has finished it before the
        // checks.
        Pair<Boolean, CharSequence> notice = model.getSysMsgContentSupplier(mHost, subType, new JSONObject(json))
                .toBlocking().first();
        assertEquals(flag, notice.first);
        assertEquals(text, notice.second.toString());
    }

    @Test
    public void theTransferEventSwitchesAnOpenChatOneRequestAtATime() throws Exception {
        long gid = addGroup(AI_TAG);
        CustomerServiceServer.Conversation conversation = mServer.addConversation("c" + gid, AI, true, true);
        ChatActivity chat = openChat(gid);
        List<String> told = new ArrayList<>();
        // The listener records each conversation id the manager reports a transfer for.
        CustomerServiceListener listener = told::add;
        CustomerServiceManager.getInstance().addListener(listener);
        try {
            ReceiveEvent_TransferToCustomerService event = new ReceiveEvent_TransferToCustomerService();
            MapScriptable<String, Object> data = new MapScriptable<>();
            data.put("conversationId", "c" + gid);
            assertNull(event.onRecieveEvent(chat, data));
            assertNull(event.onRecieveEvent(chat, data)); // dropped: the first is still pending
            waitFor(() -> !hintShown(chat));
            assertEquals(HUMAN_MENUS, bottomMenus(chat));
            assertEquals(HUMAN, conversation.serviceType);
            // The two events produced exactly one switch and one notification.
            assertEquals(Collections.singletonList("c" + gid), told);

            // The conversation is already served by a human, so nothing is requested or reported.
            // A fixed wait stands in for a condition, because the expected outcome is that nothing
            // changes.
            event.onRecieveEvent(chat, data); // a human serves now, so nobody is told
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, told.size());
        } finally {
            // The manager is a singleton, so the listener must be removed even when an assert
            // fails.
            CustomerServiceManager.getInstance().removeListener(listener);
        }
    }
}
