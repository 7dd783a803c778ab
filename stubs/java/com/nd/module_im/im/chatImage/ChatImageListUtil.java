// Stand-in for the IM module's ChatImageListUtil: opens the image list of a conversation.
package com.nd.module_im.im.chatImage;

import android.content.Context;
import android.content.Intent;

public final class ChatImageListUtil {
    private ChatImageListUtil() {
    }

    public static void startChatImageListDefault(Context context, String conversationId, int position) {
        context.startActivity(new Intent(context, ChatImageListActivity.class)
                .putExtra("conversationId", conversationId)
                .putExtra("position", position));
    }
}
