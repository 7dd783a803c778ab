/*
 * Fetches one member by person id, retrying up to a given number of times. It stops at the first
 * response with code 1 and reports it as success. Every failed attempt reports a failure on its
 * own, so the listener may get several failures before a success.
 */
package com.nd.cloud.org.runnable;

import android.text.TextUtils;

import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.ReqPeople;

public class QueryMember extends AbstractRequest<ReqPeople>
{
    private final int mTryTimeOnFail;
    private String mPersonId;

    public QueryMember(String pId, OnRequestFinishListener<ReqPeople> onRequestFinishListener)
    {
        // The default allows a single attempt.
        this(pId, 1, onRequestFinishListener);
    }

    public QueryMember(String pId, int tryTimes, OnRequestFinishListener<ReqPeople> onRequestFinishListener)
    {
        super(onRequestFinishListener);
        mTryTimeOnFail = tryTimes;
        mPersonId = pId;
    }

    @Override
    public void run()
    {
        int tryTime = mTryTimeOnFail;

        // Post-decrement makes the loop run tryTimes times: 3 gives attempts at 3, 2 and 1. Zero
        // or a negative count runs nothing and never calls the listener.
        while (tryTime-- > 0)
        {
            try
            {
                ReqPeople ret = OrgBiz.WGetMember(String.valueOf(mPersonId));
                if (ret.getCode() == 1)
                {
                    notifyRequestSuccess(ret);
                    return;
                } else
                {
                    // An empty server message is replaced by a localized default fetch-failure
                    // text.
                    String tip = TextUtils.isEmpty(ret.getErrorMessage()) ? CoOrgComponent.getInstance().getContext().getString(R.string.co_org_req_tip_fail_get)
                            : ret.getErrorMessage();
                    notifyRequestFail(new RuntimeException(tip));
                }
            } catch (Throwable t)
            {
                t.printStackTrace();
                notifyRequestFail(t);
            }
        }
    }
}
