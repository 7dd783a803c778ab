/*
 * Shared Robolectric setup for the org tests. Before each test a fresh demo server starts, the
 * cloud config points at it and user 1 signs in with no properties; after each test the server
 * stops. Helpers fetch a member from the server, locate an org's JSON cache file, write a blank
 * PNG to pick, poll the main looper, flatten a tree into indented rows, and record listener calls
 * through Heard.
 */
package com.nd.cloud.org;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.cloud.base.adapter.tree.TreeNode;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloudoffice.library.config.environmentConfig.CloudConfigManager;
import com.nd.cloudoffice.server.OrgServer;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The demo org server, its address set, the admin 张三 (1) of company 100 signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class OrgTestBase {
    protected OrgServer server;
    /**
     * The Robolectric application, whose files and cache directories the helpers use.
     */
    protected Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws IOException {
        // A new server for each test, so changes to its tables do not carry into the next one.
        server = new OrgServer().demo();
        CloudConfigManager.getInstance().setJWork(server.url());
        signIn(1, Collections.<String, String>emptyMap());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn(long uid, Map<String, String> properties) {
        UCManager.getInstance().signIn(uid);
        // A new CoOrgComponent is built on each sign-in so the given properties apply; tests call
        // signIn again to switch user or properties mid-test.
        new CoOrgComponent(ctx, properties);
    }

    protected static OrgPeople member(String personId) throws IOException {
        // Fetched through OrgBiz from the configured demo server, so it works only while the
        // server is running.
        return OrgBiz.WGetMember(personId).getData();
    }

    protected File cacheFile(long orgId, String key) {
        // Example: org 9100 and key K give json_cache/9100/K.json under the app's files directory.
        return new File(ctx.getFilesDir(), "json_cache/" + orgId + "/" + key + ".json");
    }

    protected String image(int width, int height) throws IOException {
        File file = new File(ctx.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB_8888 bitmap saved as PNG; only its width and height matter to the
            // scaling tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 10 ms, each followed by a main-looper drain, which is about three
        // seconds. On timeout it returns quietly and leaves the failure to the caller's
        // assertions.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Tree rows as "name" with a '-' per level; a separator is "==". */
    protected static List<String> rows(List<TreeNode> nodes) {
        List<String> rows = new ArrayList<>();
        for (TreeNode node : nodes) {
            String name = node instanceof OrgDepartment ? ((OrgDepartment) node).getDepName()
                    : node instanceof OrgPeople ? ((OrgPeople) node).getPersonName() : "==";
            // Depth-first: each node is followed by its children, so a level-1 person 王五 under the
            // level-0 group 未分配人员 becomes -王五.
            rows.add("-".repeat(node.level()) + name);
            rows.addAll(rows(node.children()));
        }
        return rows;
    }

    /** What a request's listener heard, in order. */
    protected static class Heard<T> implements OnRequestFinishListener<T> {
        public final List<String> calls = new ArrayList<>();
        public T result;

        @Override
        public void onRequestSuccess(T result) {
            calls.add("success");
            // Only a success keeps its value; a cache delivery is recorded without one, so result
            // holds the latest success.
            this.result = result;
        }

        @Override
        public void onRequestFail(Throwable t) {
            calls.add("fail: " + t.getMessage());
        }

        @Override
        public void onCacheLoaded(T result) {
            calls.add("cache");
        }
    }
}
