/*
 * Asks the org server whether a password matches the signed-in user's. It posts the password as a
 * Pwd field and counts only answer code 1 as a match.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.util.HttpClientGetter;

import java.io.IOException;
import java.util.Collections;

import static com.nd.cloud.org.util.HttpClientGetter.api;

public final class PhotoModifyBiz {
    private PhotoModifyBiz() {
    }

    /** Whether the password is the signed-in person's. */
    public static boolean CheckPassword(String pwd) throws IOException {
        return HttpClientGetter.INSTANCE.getInstance().post(api("user/checkpwd"), Collections.singletonMap("Pwd", pwd), AbstractReq.class).getCode() == 1;
    }
}
