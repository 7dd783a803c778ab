/*
 * Pairs a mobile number with the SMS code to verify.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 手机号与短信验证码
 */
public class ModuleWalletCheckSmsCodeParam {
    public String mobile;
    public String code;
}
