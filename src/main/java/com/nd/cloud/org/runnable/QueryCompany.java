/*
 * Fetches company information by id, writes it to a disk cache for the current organization and
 * then reports it. Any error is shown as a toast and passed to the listener.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.JsonDiskCache;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.OrgCompany;

public class QueryCompany extends AbstractRequest<OrgCompany>
{
    /**
     * Cache key under which the company is stored; readers of the cache must use the same key.
     */
    public static final String KEY_COMPANY = "QueryCompany";

    private final Context mContext;
    private final long mCompanyId;

    public QueryCompany(Context ctx, long comId, OnRequestFinishListener<OrgCompany> onRequestFinishListener)
    {
        super(onRequestFinishListener);
        mContext = ctx;
        mCompanyId = comId;
    }

    @Override
    public void run()
    {
        try
        {
            OrgCompany company = CompanyBiz.GetCompanyInfo(mCompanyId);
            // The cache instance is chosen per organization id, so each organization keeps its own
            // stored company.
            JsonDiskCache cache = JsonDiskCache.getInstance(mContext, CoOrgComponent.getInstance().getOrganizationId());
            // The cache is written before success is reported, so listeners reading the cache see
            // the new value.
            cache.put(KEY_COMPANY, company);
            notifyRequestSuccess(company);
        } catch (Throwable t)
        {
            t.printStackTrace();
            GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
            notifyRequestFail(t);
        }
    }
}
