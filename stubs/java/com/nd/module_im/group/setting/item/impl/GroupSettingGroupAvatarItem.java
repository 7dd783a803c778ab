// Stand-in for the IM module's group-avatar settings item: the avatar row, enabled only when
// operable.
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.group.setting.item.IGroupSettingItem;

public class GroupSettingGroupAvatarItem implements IGroupSettingItem {
    private final TextView mView;

    public GroupSettingGroupAvatarItem(Activity activity) {
        mView = new TextView(activity);
        mView.setText("群头像");
    }

    @Override
    public void setOperable(boolean operable) {
        mView.setEnabled(operable);
    }

    @Override
    public View getView() {
        return mView;
    }
}
