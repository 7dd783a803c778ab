/*
 * Request parameter map with one shared global instance. putGlobal stores a value there and binds
 * it as a global argument for request URLs. getGlobalParam first re-puts every URL value from
 * WalletEnv, including the current user id, and then returns that shared map.
 */
package com.nd.sdp.star.wallet.utils;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数；全局参数填充所有请求地址中的 ${name}
 */
public class BaseParam extends HashMap<String, Object> {
    private static final BaseParam GLOBAL = new BaseParam();

    public static synchronized void putGlobal(String key, Object value) {
        GLOBAL.put(key, value);
        ClientResource.bindGlobalArgument(key, value);
    }

    /**
     * 全局参数，先刷新环境中的地址与当前用户
     */
    public static synchronized BaseParam getGlobalParam() {
        for (Map.Entry<String, Object> e : WalletEnv.getInstance().getUrlValues().entrySet()) {
            putGlobal(e.getKey(), e.getValue());
        }
        return GLOBAL;
    }
}
