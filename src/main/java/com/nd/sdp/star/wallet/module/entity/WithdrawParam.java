/*
 * Withdrawal request: the amount kept as text, plus the payment password.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 提现参数
 */
public class WithdrawParam {
    public String amount;
    public String password;
}
