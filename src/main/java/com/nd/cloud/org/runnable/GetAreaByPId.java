/*
 * Loads the child areas of a parent area id off the main thread and honours cancel both before and
 * after the query.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.AreaBiz;
import com.nd.cloud.org.entity.Area;

import java.util.List;

public class GetAreaByPId extends AbstractRequest<List<Area>>
{
    private volatile boolean mCancel;

    private final int mPid;

    public GetAreaByPId(OnRequestFinishListener<List<Area>> onRequestFinishListener, int pid)
    {
        super(onRequestFinishListener);

        this.mPid = pid;
    }

    /**
     * 取消
     */
    public void cancel()
    {
        mCancel = true;
    }


    @Override
    public void run()
    {
        try
        {
            if (!mCancel)
            {
                List<Area> ret = AreaBiz.GetAreasByPID(mPid);
                // A cancel made while the query was running discards the list without calling the
                // listener.
                if (mCancel)
                {
                    return;
                }

                notifyRequestSuccess(ret);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }
}
