/*
 * Moves a department to a target department by sending a one-entry list of string fields. The
 * follow id is optional. Code 1 counts as success; any other code is turned into a failure
 * carrying the server's error message.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoveDepartment extends AbstractRequest<AbstractReq>
{
    private long mCurrentDepId;
    private long mTargetDepId;
    private long mFollowDepId;

    public MoveDepartment(long currentDepId, long targetDepId, OnRequestFinishListener<AbstractReq> callback)
    {
        // Without a follow department id, 0 is sent.
        this(currentDepId, targetDepId, 0, callback);
    }

    public MoveDepartment(long currentDepId, long targetDepId, long followDepId, OnRequestFinishListener<AbstractReq> callback)
    {
        super(callback);
        mCurrentDepId = currentDepId;
        mTargetDepId = targetDepId;
        mFollowDepId = followDepId;
    }

    @Override
    public void run()
    {
        // The body is a list holding one map with keys CurrentDepId, TargetDepId and FollowDepId.
        // Each id is converted to its decimal string, so a target of 42 is sent as "42".
        ArrayList<Map<String, String>> reqBody = new ArrayList<Map<String, String>>();
        Map<String, String> m = new HashMap<String, String>();
        m.put("CurrentDepId", String.valueOf(mCurrentDepId));
        m.put("TargetDepId", String.valueOf(mTargetDepId));
        m.put("FollowDepId", String.valueOf(mFollowDepId));
        reqBody.add(m);

        try
        {
            AbstractReq ret = OrgBiz.WMoveOrgDepartment(reqBody);
            if (ret.getCode() == 1)
            {
                notifyRequestSuccess(ret);
            } else
            {
                // Wraps the server message so listeners get the same Throwable path as for network
                // errors.
                notifyRequestFail(new RuntimeException(ret.getErrorMessage()));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }
}
