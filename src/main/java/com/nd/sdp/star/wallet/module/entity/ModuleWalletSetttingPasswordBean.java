/*
 * User id and password sent when setting the payment password.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 设置支付密码的参数
 */
public class ModuleWalletSetttingPasswordBean {
    public String uid;
    public String password;
}
