/*
 * Removes a given person from the company when a person id is supplied, otherwise makes the
 * current user leave it, and passes the server response to the listener.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.UserBiz;
import com.nd.cloud.org.entity.AbstractReq;

/**
 * 退出企业/管理员移除员工
 */
public class QuitCompany extends AbstractRequest<AbstractReq> {

    private final Context mContext;
    private final String mPersonId;

    public QuitCompany(Context context, OnRequestFinishListener<AbstractReq> listener) {
        this(context, null, listener);
    }

    public QuitCompany(Context context, String personId, OnRequestFinishListener<AbstractReq> listener) {
        super(listener);
        mContext = context;
        mPersonId = personId;
    }

    @Override
    public void run() {
        try {
            AbstractReq ret;
            // A null or empty id, as the two-argument constructor passes, selects the self-quit
            // call.
            if (!TextUtils.isEmpty(mPersonId)) {
                ret = UserBiz.ForceQuitCompany(mPersonId);
            } else {
                ret = UserBiz.QuitCompany();
            }
            // The response is passed on whatever its code, so the listener must check getCode
            // itself.
            notifyRequestSuccess(ret);
        } catch (Throwable t) {
            t.printStackTrace();
            notifyRequestFail(t);
            // The listener is notified before the toast shows the exception message.
            GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
