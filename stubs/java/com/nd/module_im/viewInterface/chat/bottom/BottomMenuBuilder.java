// Stand-in for the IM module's BottomMenuBuilder: collects a chat's bottom functions in order.
package com.nd.module_im.viewInterface.chat.bottom;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class BottomMenuBuilder {
    private final List<IBottomFunction> mFunctions = new ArrayList<>();

    private BottomMenuBuilder add(IBottomFunction function) {
        mFunctions.add(function);
        return this;
    }

    public BottomMenuBuilder enableSmallVideo() {
        return add(() -> "小视频");
    }

    public BottomMenuBuilder enableCamera(IBottomFunction camera) {
        return add(camera);
    }

    public BottomMenuBuilder enablePhoto() {
        return add(() -> "图片");
    }

    public BottomMenuBuilder enableFile() {
        return add(() -> "文件");
    }

    public BottomMenuBuilder enableWriting() {
        return add(() -> "手写");
    }

    public BottomMenuBuilder enableScrawl() {
        return add(() -> "涂鸦");
    }

    public BottomMenuBuilder enableNetDisk(IConversation conversation) {
        return add(() -> "网盘");
    }

    public BottomMenuBuilder enableCollection() {
        return add(() -> "收藏");
    }

    public List<IBottomFunction> build() {
        return mFunctions;
    }
}
