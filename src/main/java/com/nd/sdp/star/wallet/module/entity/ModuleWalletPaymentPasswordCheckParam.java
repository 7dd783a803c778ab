/*
 * Immutable request body for checking a payment password. The user id, password and sign are all
 * fixed in the constructor.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 校验支付密码的参数
 */
public class ModuleWalletPaymentPasswordCheckParam {
    public final String uid;
    public final String password;
    public final String sign;

    public ModuleWalletPaymentPasswordCheckParam(String uid, String password, String sign) {
        this.uid = uid;
        this.password = password;
        this.sign = sign;
    }
}
