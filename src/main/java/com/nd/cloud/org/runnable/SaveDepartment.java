/*
 * Saves a department and, on a response code of 1, syncs the organization and puts the department
 * into the activity's intent under "org_people". When the finish flag is set, it also sets
 * RESULT_OK with that intent and closes the activity. The activity is held weakly, and errors only
 * toast if it still exists.
 */
package com.nd.cloud.org.runnable;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;

import java.lang.ref.WeakReference;

public class SaveDepartment implements Runnable {
    private final WeakReference<Activity> mActivity;
    private final OrgDepartment mOrgDepartment;
    /**
     * Defaults to true through the two-argument constructor.
     */
    private final boolean mFinish;

    public SaveDepartment(Activity activity, OrgDepartment orgDepartment) {
        this(activity, orgDepartment, true);
    }

    public SaveDepartment(Activity activity, OrgDepartment orgDepartment, boolean finish) {
        mActivity = new WeakReference<>(activity);
        mOrgDepartment = orgDepartment;
        mFinish = finish;
    }

    @Override
    public void run() {
        try {
            AbstractReq ret = OrgBiz.WSaveOrgDepartment(mOrgDepartment);
            Activity act = mActivity.get();
            if (act != null) {
                if (ret.getCode() == 1) {
                    SyncOrg.getInstance().execute();
                    // The activity's own launch intent is reused as result data, so the extra is
                    // added even when mFinish is false.
                    Intent data = act.getIntent();
                    data.putExtra("org_people", mOrgDepartment);

                    if (mFinish) {
                        act.setResult(Activity.RESULT_OK, data);
                        act.finish();
                    }
                } else {
                    // The activity stays open on a failed save so the user can retry.
                    GlobalToast.showToast(act.getApplicationContext(), ret.getErrorMessage(), Toast.LENGTH_SHORT);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Activity act = mActivity.get();
            if (act != null) {
                GlobalToast.showToast(act.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
