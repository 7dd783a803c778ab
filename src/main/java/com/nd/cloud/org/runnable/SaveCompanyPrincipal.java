/*
 * Posts the chosen person as company principal to the JWork hr endpoint and runs an organization
 * sync when the response code is 1. The activity is held weakly, and once it is gone the result is
 * ignored, including the sync.
 */
package com.nd.cloud.org.runnable;

import android.app.Activity;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.util.HttpClientGetter;
import com.nd.cloudoffice.library.config.environmentConfig.CloudConfigManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 保存企业负责人 (修改)
 */
public class SaveCompanyPrincipal implements Runnable {

    private final WeakReference<Activity> mActivity;
    private final long mPersonId;

    public SaveCompanyPrincipal(Activity activity, long personId) {
        mActivity = new WeakReference<>(activity);
        mPersonId = personId;
    }

    private static AbstractReq companyCharge(long personId) throws IOException {
        // The JWork base is joined directly to "hr/...", so it must end with its own separator;
        // for person id 42 the path ends in "companycharge/42".
        String url = String.format("%shr/api/org/companycharge/%s", CloudConfigManager.getInstance().getJWork(), personId);
        // Posted with a null body; the id travels only in the URL.
        return HttpClientGetter.INSTANCE.getInstance().post(url, null, AbstractReq.class);
    }

    @Override
    public void run() {
        try {
            AbstractReq ret = companyCharge(mPersonId);
            Activity act = mActivity.get();
            // Sync and toast both depend on the activity still being reachable.
            if (act != null) {
                if (ret.getCode() == 1) {
                    SyncOrg.getInstance().execute();
                } else {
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
