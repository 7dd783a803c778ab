// Stand-in for the IM module's file-list screen of a group (its content is not rebuilt).
package com.nd.module_im.group.file;

import android.app.Activity;

public class GroupFileActivity extends Activity {
}
