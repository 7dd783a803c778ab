/*
 * Group model for customer-service groups, built by CServiceGroupModelProvider around a local
 * group held in mGroup by BaseGroupModel. Chat entry opens ChatActivity with
 * CustomerServiceChatFragment as the fragment type, and settings entries open
 * CustomerServiceSettingActivity by gid. Membership system messages are turned into display text
 * through GroupMemberNoticeHelper, chosen by subtype.
 */
package com.nd.sdp.im.customerservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.nd.module_im.group.domainModel.BaseGroupModel;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.im.customerservice.ui.CustomerServiceChatFragment;
import com.nd.sdp.im.customerservice.ui.CustomerServiceSettingActivity;
import com.nd.sdp.im.customerservice.ui.GroupMemberNoticeHelper;

import nd.sdp.android.im.sdk.group.Group;

import org.json.JSONObject;

import rx.Observable;

public class CustomerServiceGroupModel extends BaseGroupModel implements IGroupModel{
    public CustomerServiceGroupModel(Group group) {
        super(group);
    }

    @Override
    public void enterChatUI(Context context) {
        // The numeric gid becomes the string contact id, for example 123 becomes "123". A null
        // context yields no intent, so nothing starts.
        Intent intent =  buildChatIntent(context, mGroup.getGid()+"", mGroup.getConvid(),mGroup.getGroupName(), CustomerServiceChatFragment.class);
        if (intent != null)
            context.startActivity(intent);
    }

    @Override
    public void enterSettingUI(Context context) {
        CustomerServiceSettingActivity.start(context, mGroup.getGid());
    }

    @Override
    public void enterSettingUIForResult(Activity activity) {
        CustomerServiceSettingActivity.startForResult(activity, mGroup.getGid());
    }

    @Override
    public Class<?> getChatFragmentClass() {
        return CustomerServiceChatFragment.class;
    }

    @Nullable
    private Intent buildChatIntent(Context context, String contactId, String conversationId,String groupName, Class<?> fragmentClass){
        if (context == null)
            return null;
        Intent intent = new Intent(context, ChatActivity.class);
        // A context that is not an activity (the application, a service, a wrapper) has no
        // activity task, so starting an activity from it needs FLAG_ACTIVITY_NEW_TASK. Activity
        // contexts start the chat in their own task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fragment class travels as the "type" extra. Class is Serializable, so it can be
        // carried in the intent.
        intent.putExtra("contactId", contactId);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("name",groupName);
        intent.putExtra("type", fragmentClass);
        return intent;
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getSysMsgContentSupplier(Context context, String subType,
                                                                            JSONObject contentJson) {
        // Subtypes match case-insensitively, so "grp_mb_added" selects the member-added text. Any
        // other subtype returns null rather than an Observable, and callers must handle that.
        if (subType.equalsIgnoreCase("GRP_CREATED")) {
            return GroupMemberNoticeHelper.buildGroupCreatedMessage(context, contentJson);
        } else if (subType.equalsIgnoreCase("GRP_MB_EXIT")) {
            return GroupMemberNoticeHelper.buildOperatorRemovedMessage(context, contentJson);
        } else if (subType.equalsIgnoreCase("GRP_MB_ADDED")) {
            return GroupMemberNoticeHelper.buildMemberAddedMessage(context, contentJson);
        } else if (subType.equalsIgnoreCase("GRP_MB_DELETED")) {
            return GroupMemberNoticeHelper.buildMemberRemovedMessage(context, contentJson);
        }
        return null;
    }
}
