package com.nd.sdp.star.wallet.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换
 */
public class FastJsonUtil {

    public static String obj2json(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T json2obj(String json, Class<T> cls) {
        return json == null ? null : JSON.parseObject(json, cls);
    }
}
