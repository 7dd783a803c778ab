// Stand-in for the IM module's message-history screen of a chat (its content is not rebuilt).
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Intent;

public class ChatHistoryMsgActivity extends Activity {
    public static void start(Activity activity, String chatterUri, String conversationId, String keyword) {
        activity.startActivity(new Intent(activity, ChatHistoryMsgActivity.class)
                .putExtra("chatterUri", chatterUri)
                .putExtra("conversationId", conversationId)
                .putExtra("keyword", keyword));
    }
}
