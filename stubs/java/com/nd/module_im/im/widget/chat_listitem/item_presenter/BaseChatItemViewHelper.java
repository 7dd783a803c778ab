// Stand-in for the IM module's chat item helper: the listener of a tap on a sender's head.
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public final class BaseChatItemViewHelper {
    private BaseChatItemViewHelper() {
    }

    public interface HeadClickListener {
        void onClick(View view, ISDPMessage msg);
    }
}
