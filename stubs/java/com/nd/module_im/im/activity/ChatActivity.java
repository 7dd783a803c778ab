// Stand-in for the IM module's chat activity: hosts the chat fragment class given in the "type"
// extra and hands it the extras (contactId, conversationId, name).
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        if (savedInstanceState == null) {
            Class<?> type = (Class<?>) getIntent().getSerializableExtra("type");
            Fragment fragment = Fragment.instantiate(this, type.getName(), getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }
}
