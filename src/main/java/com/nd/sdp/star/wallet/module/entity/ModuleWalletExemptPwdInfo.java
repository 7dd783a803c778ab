/*
 * Balance for one currency code, plus the password-free flag and its exempt_amount value.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 账户余额与免密设置
 */
public class ModuleWalletExemptPwdInfo {
    public String code;
    public String balance;
    public boolean exempt;
    public double exempt_amount;
}
