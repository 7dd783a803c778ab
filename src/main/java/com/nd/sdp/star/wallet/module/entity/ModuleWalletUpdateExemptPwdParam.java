/*
 * Currency code, password, and the password-free flag and amount to store.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 更新免密支付的参数
 */
public class ModuleWalletUpdateExemptPwdParam {
    public String code;
    public String password;
    public boolean exempt;
    public double exempt_amount;
}
