// Stand-in for the IM module's chat bottom view: shows the bottom menus by name; it owns the camera
// function.
package com.nd.module_im.viewInterface.chat.bottom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;

public class ChatBottomView extends LinearLayout {
    private final IBottomFunction mCamera = () -> "拍照";

    public ChatBottomView(Context context) {
        super(context);
    }

    public IBottomFunction getCameraAction() {
        return mCamera;
    }

    /** The stand-in has no burn-after-reading mode, so isBurn changes nothing. */
    public void setConversation(IConversation conversation, Observable<List<IBottomFunction>> menus, boolean isBurn) {
        menus.subscribe(this::setBottomMenuData);
    }

    public void setBottomMenuData(List<IBottomFunction> functions) {
        removeAllViews();
        for (IBottomFunction function : functions) {
            TextView item = new TextView(getContext());
            item.setText(function.getName());
            addView(item);
        }
    }
}
