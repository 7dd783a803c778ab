// Stand-in for the IM module's image-list screen of a conversation (its content is not rebuilt).
package com.nd.module_im.im.chatImage;

import android.app.Activity;

public class ChatImageListActivity extends Activity {
}
