// Stand-in for the IM module's group settings item: a row that may be operable.
package com.nd.module_im.group.setting.item;

import android.view.View;

public interface IGroupSettingItem {
    void setOperable(boolean operable);

    View getView();
}
