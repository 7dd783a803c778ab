/*
 * Asks the server to make newAdmin the company's super administrator, sending the company id, the
 * new admin's person id and the current person id from CoOrgComponent, and reports the outcome
 * only to the listener, with no toast.
 */
package com.nd.cloud.org.runnable;

import android.text.TextUtils;

import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.entity.OrgPeople;

/**
 * 替换超级管理员
 */
public class ReplaceAdmin extends AbstractRequest<AbstractReq> {
    private OrgCompany mOrgCompany;
    private OrgPeople mNewAdmin;

    public ReplaceAdmin(OrgCompany orgCompany, OrgPeople newAdmin, OnRequestFinishListener<AbstractReq> listener) {
        super(listener);

        mOrgCompany = orgCompany;
        mNewAdmin = newAdmin;
    }

    @Override
    public void run() {
        try {
            AbstractReq ret = CompanyBiz.ReplaceComAdmin(mOrgCompany.getComId(), mNewAdmin.getPersonId(), CoOrgComponent.getInstance().getPersonId());
            if (ret.getCode() == 1) {
                notifyRequestSuccess(ret);
            } else {
                // A non-1 code becomes a RuntimeException carrying the server message, or a
                // fallback string when that message is empty, so the listener always receives a
                // failure with text.
                String s = TextUtils.isEmpty(ret.getErrorMessage()) ? CoOrgComponent.getInstance().getContext().getString(R.string.co_org_req_tip_fail_get) : ret.getErrorMessage();
                notifyRequestFail(new RuntimeException(s));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            notifyRequestFail(t);
        }
    }
}
