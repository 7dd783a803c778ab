/*
 * Bound third-party accounts, each a map of field names to values.
 */
package com.nd.sdp.star.wallet.module.entity;

import java.util.List;
import java.util.Map;

/**
 * 绑定的第三方账号
 */
public class ThirdAccountResult {
    public List<Map<String, Object>> items;
}
