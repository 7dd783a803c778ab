package com.nd.cloud.org.business;

import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.util.HttpClientGetter;

import java.io.IOException;

import static com.nd.cloud.org.util.HttpClientGetter.api;

public final class UserBiz {
    private UserBiz() {
    }

    /** The signed-in person leaves the company. */
    public static AbstractReq QuitCompany() throws IOException {
        return HttpClientGetter.INSTANCE.getInstance().post(api("user/quit"), null, AbstractReq.class);
    }

    /** An admin removes the person from the company. */
    public static AbstractReq ForceQuitCompany(String personId) throws IOException {
        return HttpClientGetter.INSTANCE.getInstance().post(api("user/forcequit/" + personId), null, AbstractReq.class);
    }
}
