/*
 * Loads the company's organization tree from the server and hands it to the finish listener,
 * optionally preceded by an earlier load reported as cached data. run calls useCache for that
 * optional first load, runs SyncOrg either before or after the main load depending on a component
 * property, and then calls load(false). load fetches the tree, builds and saves one from an
 * industry/scale model when the server returns none, converts it to a TreeList and appends an
 * undistributed-members group and, for admins only, a resignation group. Exceptions from the main
 * load reach the listener through notifyRequestFail, while server error codes only show a toast.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgEmpty;
import com.nd.cloud.org.entity.OrgNotAssign;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.entity.ReqPeopleList;

import java.io.IOException;
import java.util.List;

public class QueryOrganizationTree extends AbstractRequest<ReqOrganizationTree> {

    private static final String KEY_ORG = "WGetOrganizationTree";
    private static final String KEY_NOT_DISTRIBUTED = "queryUnDistributed";
    private static final String KEY_RESIGNATION = "queryResignation";

    private final Context mContext;

    /**
     * When true, run first calls load(true), whose result goes to notifyCacheLoaded before the
     * main load reports through notifyRequestSuccess.
     */
    private boolean mAcceptCache;

    public QueryOrganizationTree(Context context, OnRequestFinishListener<ReqOrganizationTree> finishListener) {
        this(context, finishListener, false);
    }

    public QueryOrganizationTree(Context context, OnRequestFinishListener<ReqOrganizationTree> finishListener, boolean acceptCache) {
        super(finishListener);
        mContext = context;
        mAcceptCache = acceptCache;
    }

    @Override
    public void run() {
        // Defaults to true; when true sync runs before the load, otherwise the finally block runs
        // it after the load, even if the load threw.
        boolean syncBeforeLoad = CoOrgComponent.getInstance().getPropertyBool("sync_before_load_organization", true);
        try {
            // A failing first load is only printed, so the main load and sync still run.
            try {
                useCache(mAcceptCache);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (syncBeforeLoad) {
                sync();
            }
            load(false);
            // The return still passes through finally, but finally skips its sync when
            // syncBeforeLoad is true, so a completed load does not sync twice.
            if (syncBeforeLoad) {
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Only HTTP errors reach the user as a toast; every failure reaches the listener.
            if (t instanceof HttpException) {
                GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
            }
            notifyRequestFail(t);
        } finally {
            if (!syncBeforeLoad) {
                sync();
            }
        }
    }

    void load(boolean preload) throws IOException {
        ReqOrganizationTree ret = OrgBiz.WGetOrganizationTree(CurrentPeopleInfo.getInstance(mContext).getCompanyId(), null, 0);

        // Code 1 is treated as success here and in every other request.
        if (ret.getCode() == 1) {
            if (ret.getData() == null) {
                // 没有组织架构, 则创建一个
                int industryId = PublicDataStore.getInstance().getIndustryId(0, 1);
                int scaleId = PublicDataStore.getInstance().getScaleId(0, 1);
                // With no tree on the server, a model tree is requested for the stored industry
                // and scale ids, saved, synced, and the tree is fetched again.
                ret = OrgBiz.WGetModelByScaleTree(industryId, scaleId);
                if (ret.getCode() == 1) {
                    AbstractReq reqOrg = OrgBiz.WSaveOrganization(ret.getData());
                    if (reqOrg.getCode() == 1) {
                        SyncOrg.getInstance().execute();
                        GlobalToast.showToast(mContext, R.string.co_org_req_tip_init_org, Toast.LENGTH_SHORT);
                        // 重新去组织架构
                        ret = OrgBiz.WGetOrganizationTree(CurrentPeopleInfo.getInstance(mContext).getCompanyId(), null, 0);
                    } else {
                        GlobalToast.showToast(mContext, reqOrg.getErrorMessage(), Toast.LENGTH_SHORT);
                        // Returns without notifying the listener of success or failure; only the
                        // toast reports the error.
                        return;
                    }
                } else {
                    GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
                    return;
                }
            }
            TreeList tree = OrgLogic.convertToTree(ret.getData());
            ret.setTree(tree);

            // 未分配人员
            List<OrgPeople> unDistributed = queryUnDistributed();
            addNotAssignItems(tree, unDistributed);

            if (CoOrgComponent.getInstance().isAdmin()) {
                List<OrgPeople> resignation = queryResignation();
                // addPad is false, so unlike the undistributed group no separator is placed before
                // the resignation group.
                addResignationItems(tree, resignation, false);
            }

            // The same fetch serves both paths; only the callback differs.
            if (preload) {
                notifyCacheLoaded(ret);
            } else {
                notifyRequestSuccess(ret);
            }
        } else {
            // A non-1 code only shows a toast; the listener is not called.
            GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
        }
    }

    void useCache(boolean acceptCache) throws Exception {
        if (acceptCache) {
            load(true);
        }
    }

    /**
     * Exceptions are swallowed so that sync cannot throw out of run's finally block.
     */
    void sync() {
        try {
            SyncOrg.getInstance().execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches members sorted by "LOrder"; returns null on IOException or a non-1 response code.
     */
    private List<OrgPeople> queryUnDistributed() {
        ReqPeopleList ret = null;
        try {
            // 查询出所有未分配人员
            ret = OrgBiz.WGetDepMembers(CoOrgComponent.getInstance().getCompanyId(), null, null, String.valueOf(2), null, null, true, "LOrder",
                    null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret != null && ret.getCode() == 1 ? ret.getData() : null;
    }

    private void addNotAssignItems(TreeList tree, List<OrgPeople> unDistributed) {
        // An empty, non-null list still adds the separator and a group with a count of 0, unlike
        // addResignationItems, which skips empty lists.
        if (unDistributed != null) {
            for (OrgPeople people : unDistributed) {
                // Level 1 places each person one level below the group node added after them.
                people.level(1);
            }
            // 分割线
            tree.add(new OrgEmpty());

            OrgNotAssign notAssign = new OrgNotAssign();
            notAssign.setDepartmentMembers(unDistributed);
            notAssign.addChildren(unDistributed);
            notAssign.setDepName(mContext.getString(R.string.co_org_people_undistributed));
            notAssign.setPCount(unDistributed.size());
            tree.add(notAssign);
        }
    }

    private List<OrgPeople> queryResignation() {
        ReqPeopleList ret = null;
        try {
            // 查询出所有离职人员
            ret = OrgBiz.WGetDepMembers(CoOrgComponent.getInstance().getCompanyId(), null, String.valueOf(2), null, null, null, true, "LOrder", null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret != null && ret.getCode() == 1 ? ret.getData() : null;
    }

    private void addResignationItems(TreeList tree, List<OrgPeople> resignation, boolean addPad) {
        if (resignation != null && resignation.size() != 0) {
            for (OrgPeople people : resignation) {
                people.level(1);
            }
            // 分隔符
            if (addPad) {
                tree.add(new OrgEmpty());
            }

            OrgNotAssign notAssign = new OrgNotAssign();
            notAssign.setDepartmentMembers(resignation);
            notAssign.addChildren(resignation);
            notAssign.setDepName(mContext.getString(R.string.co_org_people_resignation));
            notAssign.setPCount(resignation.size());
            tree.add(notAssign);
        }
    }
}
