/*
 * Exercises UserAdapterHelper under Robolectric. It adds two users to OrgManager, signs the first
 * in, then shows the second user's name in a TextView and pumps the main looper until the text
 * stops being the raw uid. Finally it prints the current uid with its display name, the guest
 * flag, and two birthday checks. One birthday is built to fall on today's Chinese-calendar date;
 * the other is a fixed Gregorian date.
 */
package com.nd.sdp.cq.commonres.user;

import android.app.Activity;
import android.icu.util.ChineseCalendar;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.OrgManager;
import com.nd.social3.org.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.Locale;

/**
 * The host's part for the user-info helper: fills the stand-in user directory, signs a user in,
 * and shows a user's name in a TextView of a running activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHelperExample {

    @Test
    public void run() throws Exception {
        // ICU's Chinese-calendar MONTH is zero-based, hence the +1. Putting today's lunar month
        // and day into a 1988 date makes that birthday land on today; for example, month index 4
        // and day 9 give 1988-05-09.
        ChineseCalendar lunar = new ChineseCalendar(new Date());
        String lunarToday = String.format(Locale.US, "1988-%02d-%02d",
                lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH));
        UserInfo zhang = new UserInfo(10001).setNickName("张三").setBirthday(lunarToday, true);
        UserInfo li = new UserInfo(10002).setRealName("李四").setBirthday("1990-01-01", false);
        OrgManager.getInstance().addUser(zhang);
        OrgManager.getInstance().addUser(li);
        UCManager.getInstance().signIn(10001);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView name = new TextView(activity);
        activity.setContentView(name);
        UserAdapterHelper.displayUser(10002, name);
        System.out.println("before the lookup: " + name.getText());
        // Loops while the text still equals the uid string, for up to 100 rounds of 20 ms. Each
        // round idles the main looper so that a name posted there can replace the uid.
        for (int i = 0; i < 100 && "10002".contentEquals(name.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("after the lookup: " + name.getText());

        System.out.println("current user: " + UserAdapterHelper.getCurrentUserUid()
                + " (" + UserAdapterHelper.getDisplayName(UserAdapterHelper.getUser(10001)) + ")");
        System.out.println("guest mode: " + UserAdapterHelper.isGuestMode());
        System.out.println("张三's lunar birthday " + lunarToday + " is today: " + UserAdapterHelper.isBirthdayToday(zhang));
        System.out.println("李四's birthday 1990-01-01 is today: " + UserAdapterHelper.isBirthdayToday(li));
    }
}
