/*
 * Total donated amount for the user, as a double.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 个人捐款总额
 */
public class QueryPersonalDonateAmountResultInfo {
    public double total_amount;
}
