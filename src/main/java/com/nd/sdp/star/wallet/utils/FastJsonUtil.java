package com.nd.sdp.star.wallet.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * JSON 转换
 */
public class FastJsonUtil {

    public static String obj2json(Object obj) {
        return JSON.toJSONString(obj);
    }

    /** null for null or for text that does not parse. */
    public static <T> T json2obj(String json, Class<T> cls) {
        try {
            return json == null ? null : JSON.parseObject(json, cls);
        } catch (JSONException e) {
            return null;
        }
    }
}
