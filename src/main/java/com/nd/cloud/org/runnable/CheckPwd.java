/*
 * Checks a password through the photo-modify business layer off the main thread and reports the
 * boolean result or the error to the listener.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.PhotoModifyBiz;

public class CheckPwd extends AbstractRequest<Boolean>
{
    private String mPwd;

    public CheckPwd(String pwd, OnRequestFinishListener<Boolean> onRequestFinishListener)
    {
        super(onRequestFinishListener);
        mPwd = pwd;
    }

    @Override
    public void run()
    {
        try
        {
            // A false result still counts as success; only a thrown error reaches
            // notifyRequestFail.
            boolean ret = PhotoModifyBiz.CheckPassword(mPwd);
            notifyRequestSuccess(ret);

        } catch (Throwable t)
        {
            t.printStackTrace();
            notifyRequestFail(t);
        }
    }
}
