/*
 * Group settings screen for customer-service groups. It reuses the department group settings
 * activity but overrides three item blocks: blocks one and six return null, and block two holds a
 * single read-only group avatar item. The two static launchers pass the group id to the screen
 * under the "group_id" extra.
 */
package com.nd.sdp.im.customerservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.group.setting.activity.impl.GroupSettingDepartmentActivity;
import com.nd.module_im.group.setting.item.IGroupSettingItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAvatarItem;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

public class CustomerServiceSettingActivity extends
		GroupSettingDepartmentActivity {

	public static void startForResult(Activity activity, long groupId) {
		Intent intent =new Intent(activity, CustomerServiceSettingActivity.class);
		intent.putExtra("group_id", groupId);
		// Uses request code 0, so the caller's onActivityResult receives 0 as the requestCode.
		activity.startActivityForResult(intent, 0);
	}

	public static void start(Context context, long groupId) {
		// The screen opens only when the group is present in the local group list. Otherwise the
		// call logs the id and returns without opening anything.
		if (_IMManager.instance.getMyGroups().getLocalGroupByGid(groupId) != null) {
			Intent intent = new Intent(context, CustomerServiceSettingActivity.class);
			// A context that is not an activity has no task of its own, so NEW_TASK is needed to
			// start an activity from it.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("group_id", groupId);
			context.startActivity(intent);
		} else {
			Logger.d("chatLog", "group is disappeared:" + groupId);
		}
	}

	@Override
	protected List<IGroupSettingItem> generateBlockOneData(
			Map<String, Object> pArgs) {
		return null;
	}

	@Override
	protected List<IGroupSettingItem> generateBlockTwoData(
			Map<String, Object> pArgs) {
		List<IGroupSettingItem> items = new ArrayList<>();
		IGroupSettingItem item = new GroupSettingGroupAvatarItem(this);
		// Marked not operable, so the avatar is shown but cannot be edited from this screen.
		item.setOperable(false);
		items.add(item);
		return items;
	}

	@Override
	protected List<IGroupSettingItem> generateBlockSixData(
			Map<String, Object> pArgs) {
		return null;
	}
}
