/*
 * Deletes a group of members in a single server call. On code 1 it starts an organization sync and
 * reports success. Every other outcome only shows a toast, so the listener is never called on
 * failure.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.ArrayList;
import java.util.List;

public class DeleteMember extends AbstractRequest<AbstractReq>
{
    private final Context mContext;
    private final List<OrgPeople> mOrgPeople;

    public DeleteMember(Context ctx, List<OrgPeople> orgPeople, OnRequestFinishListener<AbstractReq> onRequestFinishListener)
    {
        super(onRequestFinishListener);
        mContext = ctx;
        mOrgPeople = orgPeople;
    }

    @Override
    public void run()
    {
        try
        {
            // The people are sent as a list of person ids in string form.
            AbstractReq ret = OrgBiz.WDeleteMembers(people2StrList(mOrgPeople));
            if (ret.getCode() == 1)
            {
                // The sync starts before success is reported, so listeners run while it may still
                // be in progress.
                SyncOrg.getInstance().execute();
                notifyRequestSuccess(ret);
            } else
            {
                GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } catch (HttpException e)
        {
            GlobalToast.showToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
        } catch (Throwable t)
        {
            t.printStackTrace();
            // The unknown-error message is formatted with 0 as its argument.
            String unknownErrorMsg = String.format(mContext.getString(R.string.co_base_error_unknown_fmt), 0);
            GlobalToast.showToast(mContext, unknownErrorMsg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Maps people to their person ids as strings, in list order: null input gives null, empty
     * input gives an empty list.
     */
    public static ArrayList<String> people2StrList(List<OrgPeople> objList)
    {
        ArrayList<String> strList = null;
        if (objList != null)
        {
            strList = new ArrayList<>();
            for (OrgPeople obj : objList)
            {
                strList.add(String.valueOf(obj.getPersonId()));
            }
        }
        return strList;
    }
}
