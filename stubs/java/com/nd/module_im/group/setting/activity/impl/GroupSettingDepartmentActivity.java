// Stand-in for the IM module's group settings screen: shows the items of its blocks, in order, for
// the group in the "group_id" extra.
package com.nd.module_im.group.setting.activity.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.nd.module_im.group.setting.item.IGroupSettingItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GroupSettingDepartmentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> args = new HashMap<>();
        args.put("group_id", getIntent().getLongExtra("group_id", 0));
        LinearLayout items = new LinearLayout(this);
        items.setOrientation(LinearLayout.VERTICAL);
        for (List<IGroupSettingItem> block : Arrays.asList(generateBlockOneData(args),
                generateBlockTwoData(args), generateBlockSixData(args))) {
            if (block != null) {
                for (IGroupSettingItem item : block) {
                    items.addView(item.getView());
                }
            }
        }
        setContentView(items);
    }

    protected abstract List<IGroupSettingItem> generateBlockOneData(Map<String, Object> pArgs);

    protected abstract List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> pArgs);

    protected abstract List<IGroupSettingItem> generateBlockSixData(Map<String, Object> pArgs);
}
