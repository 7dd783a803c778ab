package com.nd.sdp.cq.commonres.user;

import android.app.Activity;
import android.widget.TextView;

import com.nd.social3.org.OrgManager;
import com.nd.social3.org.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserAdapterHelperTest {

    @Test
    public void displayUserShowsTheNameWhenTheLookupReturns() throws Exception {
        OrgManager.getInstance().addUser(new UserInfo(1001).setNickName("小明"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);

        UserAdapterHelper.displayUser(1001, view);
        assertEquals("1001", view.getText().toString());
        for (int i = 0; i < 100 && !"小明".contentEquals(view.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("小明", view.getText().toString());
    }
}
