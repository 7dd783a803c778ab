/*
 * A total count and one loosely typed field map per donation record.
 */
package com.nd.sdp.star.wallet.module.entity;

import java.util.List;
import java.util.Map;

/**
 * 个人捐款明细
 */
public class PersonalDonateResultInfo {
    public int count;
    public List<Map<String, Object>> items;
}
