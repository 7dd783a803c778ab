/*
 * Single balance string returned by the older balance lookup.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 账户余额（旧接口）
 */
public class QueryEmoneyBalanceOldResultInfo {
    public String balance;
}
