/*
 * Blocking calls to the org server that read a company's details or hand its admin role to another
 * person.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.util.HttpClientGetter;

import java.io.IOException;

import static com.nd.cloud.org.util.HttpClientGetter.api;

public final class CompanyBiz {
    private CompanyBiz() {
    }

    public static OrgCompany GetCompanyInfo(long comId) throws IOException {
        return HttpClientGetter.INSTANCE.getInstance().get(api("company/info/" + comId), OrgCompany.class);
    }

    /** personId: the current admin, who hands the company to newAdminId. */
    public static AbstractReq ReplaceComAdmin(long comId, long newAdminId, long personId) throws IOException {
        // All three ids go in the path and the body is null; the answer is read as a status
        // object.
        return HttpClientGetter.INSTANCE.getInstance().post(api("company/admin/" + comId + "/" + newAdminId + "/" + personId), null, AbstractReq.class);
    }
}
