/*
 * Asks the server to invite one member again by person id and calls the listener only when the
 * response code is 1.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgPeople;

/**
 * 重新邀请成员加入公司
 */
public class ReInviteMember extends AbstractRequest<AbstractReq> {

    private final Context mContext;
    private final OrgPeople mOrgPeople;

    public ReInviteMember(Context context, OrgPeople orgPeople, OnRequestFinishListener<AbstractReq> listener) {
        super(listener);
        mContext = context;
        mOrgPeople = orgPeople;
    }

    @Override
    public void run() {
        try {
            AbstractReq ret = OrgBiz.WInviteMember(String.valueOf(mOrgPeople.getPersonId()));
            if (ret.getCode() == 1) {
                notifyRequestSuccess(ret);
            } else {
                GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } catch (Throwable t) {
            // Exceptions also only print and toast; notifyRequestFail is never called here.
            t.printStackTrace();
            GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
