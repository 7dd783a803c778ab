/*
 * Changes a member's state on the server. On code 1 it syncs the organization, updates the local
 * person's state and reports success. Any other outcome only shows a toast and does not call the
 * listener.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgPeople;

public class ModifyMemberState extends AbstractRequest<AbstractReq>
{
    private final Context mContext;
    private final OrgPeople mOrgPeople;
    private final int mPeopleState;

    public ModifyMemberState(Context ctx, OrgPeople orgPeople, int peopleState, OnRequestFinishListener<AbstractReq> onRequestFinishListener)
    {
        super(onRequestFinishListener);
        mContext = ctx;
        mOrgPeople = orgPeople;
        mPeopleState = peopleState;
    }

    @Override
    public void run()
    {
        try
        {
            // Computed before the call, from the state the person had before the change.
            boolean turnWorking = mOrgPeople.getLState() == 2 && mPeopleState == 1;
            AbstractReq ret = OrgBiz.WModifyMemberState(String.valueOf(mOrgPeople.getPersonId()), mPeopleState);
            if (ret.getCode() == 1)
            {
                SyncOrg.getInstance().execute();
                if (turnWorking)
                {
                    // Going from state 2 to requested state 1 stores 0 locally. For example, a
                    // person in state 2 given state 1 ends at 0, while a request for 3 stores 3.
                    mOrgPeople.setLState(0);
                } else
                {
                    mOrgPeople.setLState(mPeopleState);
                }
                notifyRequestSuccess(ret);
            } else
            {
                GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } catch (Throwable t)
        {
            t.printStackTrace();
            // Errors are not passed to the listener; they only surface as a toast.
            GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
