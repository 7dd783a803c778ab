/*
 * Exercises the organization requests against the demo server. It covers loading the org tree with
 * cache and sync behaviour, a department's members, moving departments, company lookup, admin
 * hand-over, setting the principal, saving a department from a screen and uploading a company
 * logo. Tree results are compared as indented rows from rows(). Side effects are read back from
 * the server tables, cache files, toasts or the activity's result.
 */
package com.nd.cloud.org;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.runnable.MoveDepartment;
import com.nd.cloud.org.runnable.QueryCompany;
import com.nd.cloud.org.runnable.QueryDepartmentMembers;
import com.nd.cloud.org.runnable.QueryOrganizationTree;
import com.nd.cloud.org.runnable.ReplaceAdmin;
import com.nd.cloud.org.runnable.SaveCompanyAvatar;
import com.nd.cloud.org.runnable.SaveCompanyPrincipal;
import com.nd.cloud.org.runnable.SaveDepartment;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.cloudoffice.server.OrgServer;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.content.CsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrganizationRequestsTest extends OrgTestBase {

    private Heard<ReqOrganizationTree> queryTree(boolean acceptCache, long orgId) {
        // Extends Heard to note, at the moment of success, whether the org sync file for orgId
        // already exists, which shows whether syncing ran before or after the load.
        Heard<ReqOrganizationTree> heard = new Heard<ReqOrganizationTree>() {
            @Override
            public void onRequestSuccess(ReqOrganizationTree result) {
                super.onRequestSuccess(result);
                calls.add("synced " + cacheFile(orgId, SyncOrg.KEY_ORG).exists());
            }
        };
        new QueryOrganizationTree(ctx, heard, acceptCache).run();
        return heard;
    }

    @Test
    public void queryOrganizationTreeGivesAnAdminTheTreeTheUnassignedAndTheResigned() {
        Heard<ReqOrganizationTree> heard = queryTree(true, 9100);
        // With cache accepted, the cached tree arrives first, and the sync has already written its
        // file when success comes.
        assertEquals(List.of("cache", "success", "synced true"), heard.calls);
        // Departments come first, then the separator, then the unassigned people and, for the
        // admin, the resigned group.
        assertEquals(List.of("研发部", "-前端组", "市场部", "==", "未分配人员", "-王五", "-钱七", "离职人员", "-赵六"), rows(heard.result.getTree()));
    }

    @Test
    public void queryOrganizationTreeSyncsAfterTheLoadWhenThePropertySaysSo() {
        signIn(1, Map.of("sync_before_load_organization", "false"));
        // Turning the property off moves the sync after the load: the file is missing at success
        // but present once run returns. With acceptCache false there is no cache call.
        assertEquals(List.of("success", "synced false"), queryTree(false, 9100).calls);
        assertTrue(cacheFile(9100, SyncOrg.KEY_ORG).exists());
    }

    @Test
    public void queryOrganizationTreeLeavesTheResignedOutForOthers() {
        // User 2 is not the admin, so the same tree is built without the resigned group.
        signIn(2, Collections.<String, String>emptyMap());
        assertEquals(List.of("研发部", "-前端组", "市场部", "==", "未分配人员", "-王五", "-钱七"), rows(queryTree(false, 9100).result.getTree()));
    }

    @Test
    public void queryOrganizationTreeCreatesTheTemplateForACompanyWithoutStructure() {
        // User 20's company in org 9200 has no structure, so the request creates a template and
        // says so in a toast.
        signIn(20, Collections.<String, String>emptyMap());
        Heard<ReqOrganizationTree> heard = queryTree(false, 9200);
        assertEquals("已为您初始化组织架构", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("总经办", "研发部", "-测试组", "==", "未分配人员", "-孙八"), rows(heard.result.getTree()));
    }

    @Test
    public void queryDepartmentMembersDeliversThemOneLevelBelowOnTheMainThread() throws Exception {
        OrgDepartment department = new OrgDepartment(12, 0, "市场部");
        // Department 12 sits at level 1, so its members are expected one level deeper, at 2.
        department.level(1);
        List<Object> heard = new ArrayList<>();
        ThreadUtil.runBackground(new QueryDepartmentMembers(ctx, department, "2", (dep, ret) -> {
            // Records whether the callback ran on the main looper, and then the delivered members.
            heard.add(Looper.myLooper() == Looper.getMainLooper());
            heard.addAll(ret.getData());
        }));
        // The request runs in the background, so the test waits until the main looper has
        // delivered the callback.
        idleUntil(() -> !heard.isEmpty());
        OrgPeople member = (OrgPeople) heard.get(1);
        assertEquals(List.of(true, member), heard);
        assertEquals("赵六", member.getPersonName());
        assertEquals(2, member.level());
        // The member is linked back to the very same department object.
        assertSame(department, member.getDepartment());
    }

    @Test
    public void moveDepartmentPutsItUnderTheTargetAfterTheFollowOrFails() {
        Heard<AbstractReq> heard = new Heard<>();
        // Moves 市场部 (12) under department 10, after 11, and succeeds.
        new MoveDepartment(12, 10, 11, heard).run();
        // Moving 10 under 11, which sits below it, is refused with the server's message.
        new MoveDepartment(10, 11, heard).run();
        List<String> deps = new ArrayList<>();
        for (OrgServer.Dep d : server.deps) {
            // Each entry reads as name<parentId.
            deps.add(d.depName + "<" + d.parentId);
        }
        assertEquals(List.of("研发部<0", "前端组<10", "市场部<10"), deps);
        assertEquals(List.of("success", "fail: 不能移到自己或下级部门之下"), heard.calls);
    }

    @Test
    public void queryCompanyDeliversAndCachesTheCompany() throws Exception {
        Heard<OrgCompany> heard = new Heard<>();
        new QueryCompany(ctx, 100, heard).run();
        assertEquals(100, heard.result.getComId());
        // Besides delivering the company, the request writes it to org 9100's company cache file,
        // whose JSON holds the company name.
        assertTrue(Files.readString(cacheFile(9100, QueryCompany.KEY_COMPANY).toPath()).contains("华云科技"));
    }

    @Test
    public void replaceAdminHandsTheCompanyOver() throws Exception {
        Heard<AbstractReq> heard = new Heard<>();
        // Company 100 and member 2 are fetched from the server before the hand-over.
        new ReplaceAdmin(CompanyBiz.GetCompanyInfo(100), member("2"), heard).run();
        assertEquals(List.of("success"), heard.calls);
        assertEquals(2, server.companies.get(100L).adminId);
    }

    @Test
    public void saveCompanyPrincipalSetsThePrincipal() {
        // Needs a real activity; principal 2 is stored on company 100, the signed-in admin's
        // company.
        new SaveCompanyPrincipal(Robolectric.buildActivity(Activity.class).setup().get(), 2).run();
        assertEquals(2, server.companies.get(100L).principalId);
    }

    @Test
    public void saveDepartmentSavesAndReturnsItToTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        // Id 0 with parent 10: a new 后端组 under department 10.
        OrgDepartment department = new OrgDepartment(0, 10, "后端组");
        new SaveDepartment(activity, department).run();
        // The new department is the last entry of the server list.
        OrgServer.Dep saved = server.deps.get(server.deps.size() - 1);
        assertEquals("后端组<10", saved.depName + "<" + saved.parentId);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The same department object comes back under the org_people extra with RESULT_OK, and the
        // activity finishes.
        assertSame(department, shadowOf(activity).getResultIntent().getSerializableExtra("org_people"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveCompanyAvatarUploadsAScaledCopyToTheChosenEnvironment() throws Exception {
        // Only the formal and pre-formal content servers are set; an upload with XE still lands
        // under the formal prefix, as the expected URL shows.
        CsManager.setServer(ENV_TYPE.FORMAL, server.url() + "cs/formal/");
        CsManager.setServer(ENV_TYPE.PRE_FORMAL, server.url() + "cs/pre/");
        List<String> heard = new ArrayList<>();
        // A 1000x500 source whose uploaded copy should be 320x160.
        new SaveCompanyAvatar(ctx, image(1000, 500), "logo.jpg", "1", ENV_TYPE.XE, new SaveCompanyAvatar.IgnoreProcessDataListener() {
            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                heard.add("fail " + e);
            }

            @Override
            public void onNotifyUri(String localFilePath, String uri) {
                heard.add(uri);
            }
        }).run();
        assertEquals(List.of(server.url() + "cs/formal/static/cloudoffice/1/logo.jpg"), heard);
        // Downloads the uploaded file from the returned URL to check its size.
        byte[] data = new URL(heard.get(0)).openStream().readAllBytes();
        Bitmap logo = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(320, logo.getWidth());
        assertEquals(160, logo.getHeight());
    }
}
