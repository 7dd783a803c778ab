/*
 * Single flag telling whether the password-free settings were updated.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 更新免密支付的结果
 */
public class ModuleWalletUpdateExemptPwdResultInfo {
    public boolean result;
}
