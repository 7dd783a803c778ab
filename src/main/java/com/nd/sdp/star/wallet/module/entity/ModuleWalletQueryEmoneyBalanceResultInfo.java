/*
 * Balance lookup result: an array of EmoneyBalanceItem entries, one per currency.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 账户余额
 */
public class ModuleWalletQueryEmoneyBalanceResultInfo {
    private EmoneyBalanceItem[] items;

    public EmoneyBalanceItem[] getItems() {
        return items;
    }
}
