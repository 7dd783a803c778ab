/*
 * Drives the org component end to end under Robolectric. It starts a demo org server, points the
 * cloud config at it, signs user 1 in and constructs CoOrgComponent, which makes itself the shared
 * instance that later calls read. It then runs QueryOrganizationTree on a background thread and
 * pumps the main looper until its listener fires, printing the tree depth-first. Next it builds
 * HostActivity, whose favorites fragment gets the activity as its listener. It waits for the
 * member adapter, prints each row's check state and name, and clicks the first row. Sign-in and
 * the component must come first, because getPeoplesByDepId reads the company id through the
 * current user.
 */
package com.nd.cloud.org;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nd.cloud.base.adapter.tree.TreeNode;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.fragment.AbstractPeopleFragment;
import com.nd.cloud.org.fragment.FavoritesPeopleFragment;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.org.runnable.QueryOrganizationTree;
import com.nd.cloudoffice.cloudorg_sdk.R;
import com.nd.cloudoffice.library.config.environmentConfig.CloudConfigManager;
import com.nd.cloudoffice.server.OrgServer;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The host's part: the org server with one company, the settings, the admin signed in, the component
 * created; then the organisation tree and the people fragment, as they show.
 * Run: mvn -q -B test -Dtest=OrgExample
 */
@RunWith(RobolectricTestRunner.class)
public class OrgExample {

    /** The screen that shows the fragment and hands in the listener. */
    public static class HostActivity extends Activity implements AbstractPeopleFragment.OnPeopleSelectedListener {
        /**
         * Created with the activity and left package-visible, so the test can reach its member
         * adapter after setup.
         */
        final FavoritesPeopleFragment fragment = new FavoritesPeopleFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The listener is set before the fragment is committed, so it is already in place when
            // the fragment's lifecycle starts.
            fragment.setOnPeopleSelectedListener(this);
            // Puts the fragment into the activity's root content view. A fragment commit runs
            // asynchronously, which is one reason the test idles the looper before reading the
            // adapter.
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }

        @Override
        public void onSelectPeople(OrgPeople people) {
            System.out.println("选中: " + people.getPersonName());
        }

        @Override
        public void onRemovePeople(OrgPeople people) {
            System.out.println("取消: " + people.getPersonName());
        }

        @Override
        public void onPeopleSelectedComplete() {
            System.out.println("选择完成");
        }

        /**
         * Fetches one department's members for the signed-in person's company, ordered by LOrder
         * with child departments excluded. State, assignment, paging, keyword and order type are
         * left null. CoOrgComponent must exist first, since getInstance returns null until one is
         * constructed. Server or network trouble comes back as IOException.
         */
        @Override
        public List<OrgPeople> getPeoplesByDepId(long depId) throws IOException {
            return OrgBiz.WGetDepMembers(CoOrgComponent.getInstance().getCompanyId(), String.valueOf(depId), null, null, null, null,
                    false, "LOrder", null, null).getData();
        }
    }

    @Test
    public void start() throws Exception {
        // Started first because its url feeds the config below; it is stopped at the end of the
        // test.
        OrgServer server = new OrgServer().demo();
        CloudConfigManager.getInstance().setJWork(server.url());
        // CurrentPeopleInfo caches the person against the current user id, so signing in here
        // decides whose company the later queries use.
        UCManager.getInstance().signIn(1);
        new CoOrgComponent(RuntimeEnvironment.getApplication(), Collections.<String, String>emptyMap());

        System.out.println("== 组织架构");
        // Both listener paths set this, so the wait below ends on failure as well as on success.
        final AtomicBoolean done = new AtomicBoolean();
        ThreadUtil.runBackground(new QueryOrganizationTree(RuntimeEnvironment.getApplication(), new OnRequestFinishListener<ReqOrganizationTree>() {
            @Override
            public void onRequestSuccess(ReqOrganizationTree result) {
                print(result.getTree());
                done.set(true);
            }

            @Override
            public void onRequestFail(Throwable t) {
                System.out.println("失败: " + t);
                done.set(true);
            }
        }));
        // Pumps the main looper until the listener has run or 200 rounds of 10 ms have passed; a
        // timeout is not reported and the test just carries on.
        idleUntil(done::get);

        System.out.println("== 常用联系人 (部门 0)");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The fragment's adapter may not exist right after setup, so poll for it instead of
        // reading it at once.
        idleUntil(() -> activity.fragment.getMemberAdapter() != null);
        BaseAdapter adapter = activity.fragment.getMemberAdapter();
        ListView list = (ListView) activity.findViewById(R.id.lv_favoritesPeople);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row each time; the holder is
            // read back from the R.id.holder tag.
            PeopleViewHolder holder = (PeopleViewHolder) adapter.getView(i, null, list).getTag(R.id.holder);
            System.out.println((holder.checked.isChecked() ? "[x] " : "[ ] ") + holder.name.getText());
        }
        System.out.println("== 点击第一行");
        // Simulates a tap on row 0, passing the row view, its position and the adapter's id for
        // that row. This assumes the list has at least one row.
        list.performItemClick(adapter.getView(0, null, list), 0, adapter.getItemId(0));
        server.stop();
    }

    /**
     * Prints depth-first, indenting two spaces per level; each node's children follow it directly.
     * For example, a department at level 1 holding a person at level 2 prints with 2 and then 4
     * leading spaces. Nodes that are neither department nor person print as a separator line with
     * no indent.
     */
    private static void print(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            String indent = "  ".repeat(node.level());
            if (node instanceof OrgDepartment) {
                System.out.println(indent + ((OrgDepartment) node).getDepName());
            } else if (node instanceof OrgPeople) {
                System.out.println(indent + ((OrgPeople) node).getPersonName());
            } else {
                System.out.println("--------");
            }
            print(node.children());
        }
    }

    /**
     * Each round sleeps 10 ms and then runs pending main-looper tasks, so results posted to the
     * main thread get delivered. After 200 rounds (about 2 s) it returns silently even if the
     * condition never held.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
