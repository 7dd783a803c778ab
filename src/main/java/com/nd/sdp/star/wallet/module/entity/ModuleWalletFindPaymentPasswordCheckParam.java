/*
 * Mobile number and SMS code sent when recovering the payment password.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 找回支付密码的短信校验参数
 */
public class ModuleWalletFindPaymentPasswordCheckParam {
    public String mobile;
    public String code;
}
