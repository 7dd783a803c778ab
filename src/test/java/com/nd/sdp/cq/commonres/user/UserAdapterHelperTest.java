/*
 * Tests UserAdapterHelper under Robolectric against the OrgManager directory singleton. Tests seed
 * users into the directory, then check the helper's in-memory cache and lookup count, the
 * asynchronous display of names in TextViews, the order of display-name fallbacks, birthday
 * matching on solar and lunar dates, and the sign-in state. Names reach a view only after an
 * asynchronous lookup, so display tests run the main looper through awaitText before asserting.
 * The directory outlives each test, and every test uses its own uids so that users registered by
 * one test do not match uids used in another.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAdapterHelperTest {
    /**
     * Shared by all tests: users added here stay registered for the rest of the run.
     */
    private static final OrgManager DIRECTORY = OrgManager.getInstance();

    private final List<String> mFiltered = new ArrayList<>();
    /**
     * Records each call as name/uid, with "null" when the listener is given the default text
     * before any user is known. It returns the name in brackets, so a bracketed view text shows
     * that the listener's result was used.
     */
    private final UserAdapterHelper.DisplayNameListener mListener = (name, user) -> {
        mFiltered.add(name + "/" + (user == null ? "null" : user.getUid()));
        return "[" + name + "]";
    };

    /**
     * Returns the same instance the directory holds, so assertSame can prove the helper hands back
     * the directory's object rather than a copy.
     */
    private static UserInfo user(long uid, String nickName) {
        UserInfo user = new UserInfo(uid).setNickName(nickName);
        DIRECTORY.addUser(user);
        return user;
    }

    private static TextView textView() {
        return new TextView(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Runs the main looper until the view shows the text, or about two seconds pass. */
    private static void awaitText(TextView view, String text) throws InterruptedException {
        // Gives up after 100 rounds of 20 ms, about two seconds, without failing. Callers assert
        // afterwards, and some wait on purpose for a text that must never appear.
        for (int i = 0; i < 100 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void getUserFetchesOnAMissThenKeepsTheUserInMemory() {
        UserInfo user = user(101, "甲");
        user(102, "乙");
        // Registering in the directory does not fill the helper's cache; only a fetch does.
        assertNull(UserAdapterHelper.getUserInfoFromCache(101));

        assertSame(user, UserAdapterHelper.getUser(101));
        // The snapshot is taken after the first fetch, so a second getUser that raised the count
        // would mean the cache was bypassed.
        int lookups = DIRECTORY.getLookupCount();
        assertSame(user, UserAdapterHelper.getUser(101));
        assertSame(user, UserAdapterHelper.getUserInfoFromCache(101));
        assertEquals(lookups, DIRECTORY.getLookupCount());

        assertNull(UserAdapterHelper.getUser(109));
        // The unknown 109 is dropped, and found users keep request order: 101, then 102 at index
        // 1.
        List<UserInfo> users = UserAdapterHelper.getUsers(Arrays.asList(101L, 109L, 102L));
        assertEquals(2, users.size());
        assertEquals(102, users.get(1).getUid());
        assertSame(users.get(1), UserAdapterHelper.getUserInfoFromCache(102));
        assertSame(user, UserAdapterHelper.getUserObservable(101).toBlocking().single());
        // For an unknown uid the observable emits a single null rather than an error.
        assertNull(UserAdapterHelper.getUserObservable(109).toBlocking().single());
    }

    @Test
    public void getUserInfoFromCacheNeverLooksUp() {
        user(111, "丙");
        int lookups = DIRECTORY.getLookupCount();
        // 111 is in the directory but was never fetched, so the cache read returns null and
        // triggers no lookup.
        assertNull(UserAdapterHelper.getUserInfoFromCache(111));
        assertEquals(lookups, DIRECTORY.getLookupCount());
    }

    @Test
    public void displayUserShowsTheDefaultThenTheLoadedName() throws Exception {
        user(201, "小明");
        TextView view = textView();
        UserAdapterHelper.displayUser(201, view);
        // With no default text given, the uid itself is shown until the lookup returns.
        assertEquals("201", view.getText().toString());
        awaitText(view, "小明");
        assertEquals("小明", view.getText().toString());

        TextView other = textView();
        // 201 is cached by now, so the name appears at once and the default text is never shown.
        UserAdapterHelper.displayUser(201, other, "稍候");
        assertEquals("小明", other.getText().toString());
    }

    @Test
    public void displayUserPassesBothTextsThroughTheListener() throws Exception {
        user(202, "小红");
        TextView view = textView();
        UserAdapterHelper.displayUser(202, view, "默认", mListener);
        // The default text also passes through the listener, with a null user.
        assertEquals("[默认]", view.getText().toString());
        awaitText(view, "[小红]");
        assertEquals("[小红]", view.getText().toString());

        TextView cached = textView();
        UserAdapterHelper.displayUser(202, cached, mListener);
        assertEquals("[小红]", cached.getText().toString());
        // Three calls: the default, the loaded name, and the cached name for the second view.
        assertEquals(Arrays.asList("默认/null", "小红/202", "小红/202"), mFiltered);
    }

    @Test
    public void aViewReboundBeforeTheLookupReturnsKeepsItsNewText() throws Exception {
        user(301, "旧名");
        TextView view = textView();
        UserAdapterHelper.displayUser(301, view);
        // The view is rebound to unknown 399 before the lookup for 301 returns, so the late result
        // for 301 must not overwrite the new text.
        UserAdapterHelper.displayUser(399, view, "新的");
        user(302, "旧名二");
        user(303, "缓存名");
        // Prefetching 303 lets the rebinding of recycled set its name synchronously, so the lookup
        // still pending for 302 must not replace it.
        UserAdapterHelper.getUser(303);
        TextView recycled = textView();
        UserAdapterHelper.displayUser(302, recycled);
        UserAdapterHelper.displayUser(303, recycled);
        // The old name should never appear, so this waits the full timeout and gives the pending
        // lookups time to deliver.
        awaitText(view, "旧名");
        assertEquals("新的", view.getText().toString());
        assertEquals("缓存名", recycled.getText().toString());
    }

    @Test
    public void anUnknownUidKeepsTheDefaultText() throws Exception {
        TextView view = textView();
        UserAdapterHelper.displayUser(398, view, "无名");
        // 398 is unknown and a default is given, so the uid text must never appear and the wait
        // runs its full time.
        awaitText(view, "398");
        assertEquals("无名", view.getText().toString());
    }

    @Test
    public void displayNameAndBirthdayRules() {
        assertEquals("昵称", UserAdapterHelper.getDisplayName(new UserInfo(1).setNickName("昵称").setRealName("真名")));
        assertEquals("真名", UserAdapterHelper.getDisplayName(new UserInfo(1).setRealName("真名")));
        // The fallback order is nickname, then real name, then the uid as a string.
        assertEquals("1", UserAdapterHelper.getDisplayName(new UserInfo(1)));

        String solarToday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ChineseCalendar lunar = new ChineseCalendar(new Date());
        // ChineseCalendar months are 0-based, hence +1. The year 1990 differs from today's, so a
        // match shows that only month and day are compared.
        String lunarToday = String.format(Locale.US, "1990-%02d-%02d",
                lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH));
        assertTrue(UserAdapterHelper.isBirthdayToday(solarToday, false));
        assertFalse(UserAdapterHelper.isBirthdayToday(solarToday, true));
        assertTrue(UserAdapterHelper.isBirthdayToday(lunarToday, true));
        assertFalse(UserAdapterHelper.isBirthdayToday(lunarToday, false));
        // The flag stored with the user's birthday selects the lunar comparison.
        assertTrue(UserAdapterHelper.isBirthdayToday(new UserInfo(2).setBirthday(lunarToday, true)));
        // A user with no birthday never matches.
        assertFalse(UserAdapterHelper.isBirthdayToday(new UserInfo(2)));
    }

    @Test
    public void currentUserAndGuestModeFollowTheSignIn() {
        // Signing out first makes guest mode start from a known state, and the final sign-out
        // leaves none for later tests.
        UCManager.getInstance().signOut();
        assertTrue(UserAdapterHelper.isGuestMode());
        UCManager.getInstance().signIn(501);
        assertEquals(501, UserAdapterHelper.getCurrentUserUid());
        assertFalse(UserAdapterHelper.isGuestMode());
        UCManager.getInstance().signOut();
    }
}
