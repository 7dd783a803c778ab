/*
 * Sends a reorder request for a person relative to a target id and, on a code of 1, runs an
 * organization sync before notifying the listener. No context is passed in, so every toast uses
 * the component's context, and failures never reach the listener.
 */
package com.nd.cloud.org.runnable;

import android.widget.Toast;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;

public class ReOrderMember extends AbstractRequest<AbstractReq> {

    private final long mPersonId;
    private final long mTargetId;

    public ReOrderMember(long personId, long targetDepId, OnRequestFinishListener<AbstractReq> listener) {
        super(listener);
        mPersonId = personId;
        mTargetId = targetDepId;
    }

    @Override
    public void run() {
        try {
            AbstractReq ret = OrgBiz.WReOrderMember(mPersonId, mTargetId);
            if (ret.getCode() == 1) {
                // Runs before notifyRequestSuccess, so the listener is called only after
                // SyncOrg.execute returns.
                SyncOrg.getInstance().execute();
                notifyRequestSuccess(ret);
            } else {
                GlobalToast.showToast(CoOrgComponent.getInstance().getContext(), ret.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } catch (HttpException e) {
            // HTTP errors show their own message; any other throwable shows the generic
            // unknown-error text formatted with 0.
            GlobalToast.showToast(CoOrgComponent.getInstance().getContext(), e.getMessage(), Toast.LENGTH_SHORT);
        } catch (Throwable t) {
            t.printStackTrace();
            GlobalToast.showToast(CoOrgComponent.getInstance().getContext(), String.format(CoOrgComponent.getInstance().getContext().getString(R.string.co_base_error_unknown_fmt), 0), Toast.LENGTH_SHORT);
        }
    }
}
