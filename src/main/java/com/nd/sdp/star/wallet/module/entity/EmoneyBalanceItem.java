/*
 * Read-only holder for one currency's balance: code, name, a balance string, an isDouble flag and
 * an mstrUrl string. Getters cover all of them except code.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 一种货币的余额
 */
public class EmoneyBalanceItem {
    private String code;
    private String name;
    private String balance;
    private boolean isDouble;
    private String mstrUrl;

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public boolean getIsDouble() {
        return isDouble;
    }

    public String getMstrUrl() {
        return mstrUrl;
    }
}
