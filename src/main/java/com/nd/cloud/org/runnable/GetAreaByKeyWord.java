/*
 * Searches areas by keyword, level and result limit, and delivers the list to the listener unless
 * cancel was called first.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.AreaBiz;
import com.nd.cloud.org.entity.Area;

import java.util.List;

public class GetAreaByKeyWord extends AbstractRequest<List<Area>>
{
    /**
     * Volatile so a cancel made on another thread is seen by the worker thread running run.
     */
    private volatile boolean mCancel;

    private final String mKeyWord;
    private final int mLevel;
    private final int mLimit;

    public GetAreaByKeyWord(OnRequestFinishListener<List<Area>> onRequestFinishListener, String keyWord, int level)
    {
        // Uses a default limit of 100 results.
        this(onRequestFinishListener, keyWord, level, 100);
    }

    public GetAreaByKeyWord(OnRequestFinishListener<List<Area>> onRequestFinishListener, String keyWord, int level, int limit)
    {
        super(onRequestFinishListener);

        this.mKeyWord = keyWord;
        this.mLevel = level;
        this.mLimit = limit;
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
                List<Area> ret = AreaBiz.GetAreasByKeyword(mKeyWord, mLevel, mLimit);

                // Checked again after the blocking query, so a cancel made during the call drops
                // the result. A cancel made after notification has no effect.
                if (mCancel)
                {
                    return;
                }

                notifyRequestSuccess(ret);
            }
        } catch (Exception e)
        {
            // Exceptions are reported even if the request was cancelled.
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }
}
