/*
 * Withdrawal records, each a loosely typed map of field names to values.
 */
package com.nd.sdp.star.wallet.module.entity;

import java.util.List;
import java.util.Map;

/**
 * 提现记录
 */
public class QueryWithrawResultInfoV02 {
    public List<Map<String, Object>> items;
}
