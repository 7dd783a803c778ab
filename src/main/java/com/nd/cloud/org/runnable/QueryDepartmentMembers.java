/*
 * Loads the members of one department, optionally filtered by state, and ties each member back to
 * that department. The results go to the listener on the main thread. On error only a toast is
 * shown and the listener is not called.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeopleList;

public class QueryDepartmentMembers implements Runnable
{
    private final Context mContext;
    private final OrgDepartment mDepartment;
    private final OnLoadFinishListener mOnLoadFinishListener;
    private final String mState;

    public QueryDepartmentMembers(Context ctx, OrgDepartment department, OnLoadFinishListener onLoadFinishListener)
    {
        // Passes a null state.
        this(ctx, department, null, onLoadFinishListener);
    }

    /**
     * 查询部门人员
     *
     * @param department            部门
     * @param state                 状态
     * @param onLoadFinishListener  回调
     */
    public QueryDepartmentMembers(Context ctx, OrgDepartment department, String state, OnLoadFinishListener onLoadFinishListener)
    {
        mContext = ctx;
        mDepartment = department;
        mState = state;
        mOnLoadFinishListener = onLoadFinishListener;
    }

    @Override
    public void run()
    {
        try
        {
            // Query uses the current company id, the department id as a string, the given state,
            // "1" and sorting key "LOrder"; the remaining arguments are null or false.
            final ReqPeopleList ret = OrgBiz.WGetDepMembers(CoOrgComponent.getInstance().getCompanyId(), String.valueOf(mDepartment.getDepId()),
                    mState, String.valueOf(1), null, null, false, "LOrder", null, null);
            // Data may be null; the listener then still receives the response without any members
            // being changed.
            if (ret.getData() != null)
            {
                for (OrgPeople peo : ret.getData())
                {
                    // Each member gets a level one below its department, so a department at level
                    // 2 gives its members level 3.
                    peo.level(mDepartment.level() + 1);
                    peo.setDepartment(mDepartment);
                }
            }
            // The callback is posted to the main thread, so listeners may update views directly.
            ThreadUtil.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mOnLoadFinishListener.onRequestFinish(mDepartment, ret);
                }
            });
        } catch (Throwable t)
        {
            GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
            t.printStackTrace();
        }
    }

    /**
     * Callback that receives the queried department together with the full response, including its
     * code and message.
     */
    public interface OnLoadFinishListener
    {
        void onRequestFinish(OrgDepartment department, ReqPeopleList reqPeopleList);
    }
}
