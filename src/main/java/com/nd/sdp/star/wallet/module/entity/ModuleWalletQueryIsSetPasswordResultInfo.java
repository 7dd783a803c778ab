/*
 * Single flag telling whether a payment password has been set.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 是否设置了支付密码
 */
public class ModuleWalletQueryIsSetPasswordResultInfo {
    public boolean is_set;
}
