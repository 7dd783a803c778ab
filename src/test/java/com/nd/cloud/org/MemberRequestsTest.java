/*
 * Exercises the member requests against the demo org server, starting with the admin signed in. It
 * covers password checks, deleting, changing state, single and retried queries, leaving a company,
 * re-inviting, moving to a department and uploading an avatar. Each request runs synchronously
 * through run(). Effects are read back from the server's in-memory tables, the Heard listener, the
 * latest toast or files on disk.
 */
package com.nd.cloud.org;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloud.org.runnable.CheckPwd;
import com.nd.cloud.org.runnable.DeleteMember;
import com.nd.cloud.org.runnable.ModifyMemberState;
import com.nd.cloud.org.runnable.QueryMember;
import com.nd.cloud.org.runnable.QuitCompany;
import com.nd.cloud.org.runnable.ReInviteMember;
import com.nd.cloud.org.runnable.ReOrderMember;
import com.nd.cloud.org.runnable.SubmitAvatar;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberRequestsTest extends OrgTestBase {

    @Test
    public void checkPwdIsTrueForTheSignedInPersonsPasswordOnly() {
        Heard<Boolean> right = new Heard<>(), wrong = new Heard<>();
        // 123456 is the signed-in person's password on the demo server; any other input must give
        // false rather than a failure.
        new CheckPwd("123456", right).run();
        new CheckPwd("abc", wrong).run();
        assertEquals(Boolean.TRUE, right.result);
        assertEquals(Boolean.FALSE, wrong.result);
    }

    @Test
    public void deleteMemberRemovesThePeopleAndSyncs() throws Exception {
        Heard<AbstractReq> heard = new Heard<>();
        // Deleting also syncs the org, which writes the org cache file for org 9100 checked below.
        new DeleteMember(ctx, Arrays.asList(member("3"), member("5")), heard).run();
        assertEquals(List.of("success"), heard.calls);
        assertFalse(server.people.containsKey(3L) || server.people.containsKey(5L));
        assertTrue(cacheFile(9100, SyncOrg.KEY_ORG).exists());
    }

    @Test
    public void deleteMemberToastsARefusalOrAnUnknownError() throws Exception {
        Heard<AbstractReq> heard = new Heard<>();
        List<OrgPeople> gone = Collections.singletonList(member("3"));
        new DeleteMember(ctx, gone, heard).run();
        // The second delete of the same person is refused, and the server's message becomes the
        // toast.
        new DeleteMember(ctx, gone, heard).run();
        assertEquals("人员不存在", ShadowToast.getTextOfLatestToast());
        // With the server stopped there is no server message, so the generic unknown-error text
        // with code 0 is shown.
        server.stop();
        new DeleteMember(ctx, gone, heard).run();
        assertEquals("未知错误（0）", ShadowToast.getTextOfLatestToast());
        // Only the first delete reached the listener; the refusal and the error were toasted
        // without calling it.
        assertEquals(List.of("success"), heard.calls);
    }

    @Test
    public void modifyMemberStateStoresTwoToOneAsZero() throws Exception {
        OrgPeople resigned = member("4");
        // Member 4 starts resigned; after asking for state 1, both the passed object and the
        // server record hold 0.
        new ModifyMemberState(ctx, resigned, 1, new Heard<AbstractReq>()).run();
        assertEquals(0, resigned.getLState());
        assertEquals(0, server.people.get(4L).lState);
    }

    @Test
    public void queryMemberDeliversOneMember() {
        Heard<ReqPeople> heard = new Heard<>();
        new QueryMember("2", heard).run();
        assertEquals("李四", heard.result.getData().getPersonName());
    }

    @Test
    public void queryMemberTriesNTimesAndFallsBackToTheLocalTip() {
        Heard<ReqPeople> heard = new Heard<>();
        // With 3 attempts and no answer, each attempt reports the local fallback message, giving
        // exactly three fail calls and no success.
        new QueryMember("20", 3, heard).run();
        assertEquals(Collections.nCopies(3, "fail: 获取失败"), heard.calls);
    }

    @Test
    public void quitCompanyLetsTheAdminRemoveSomeoneAndAPersonLeave() {
        new QuitCompany(ctx, "3", new Heard<AbstractReq>()).run();
        // Switching to person 2 lets the no-id constructor act on the signed-in user.
        UCManager.getInstance().signIn(2);
        new QuitCompany(ctx, new Heard<AbstractReq>()).run();
        assertEquals(0, server.people.get(3L).comId);
        assertEquals(0, server.people.get(2L).comId);
        // Person 5 keeps company 100, so each call removed only its own target.
        assertEquals(100, server.people.get(5L).comId);
    }

    @Test
    public void reInviteMemberInvitesAgain() throws Exception {
        Heard<AbstractReq> heard = new Heard<>();
        new ReInviteMember(ctx, member("3"), heard).run();
        assertEquals(List.of("success"), heard.calls);
        // The server counts invites per person, so exactly one new invitation was sent.
        assertEquals(1, server.people.get(3L).invites);
    }

    @Test
    public void reOrderMemberMovesThePersonToTheTargetDepartment() {
        new ReOrderMember(3, 12, new Heard<AbstractReq>()).run();
        assertEquals(12, server.people.get(3L).depId);
    }

    @Test
    public void submitAvatarUploadsTheScaledImageAndRefreshesTheImageCache() throws Exception {
        // Points avatar uploads at the demo server under /avatar/.
        UserAvatarDao.setServer(server.url() + "avatar/");
        Heard<String> heard = new Heard<>();
        // An 800x400 source comes out as 320x160, so the longer side is scaled to 320 and the 2:1
        // ratio is kept.
        new SubmitAvatar(1, image(800, 400), heard).run();
        byte[] avatar = server.avatars.get(1L);
        Bitmap stored = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertEquals("/avatar/1", heard.result);
        assertEquals(320, stored.getWidth());
        assertEquals(160, stored.getHeight());
        // The cached copy under images/1 must be byte-identical to what the server stored.
        assertArrayEquals(avatar, Files.readAllBytes(new File(ctx.getCacheDir(), "images/1").toPath()));
    }
}
