/*
 * Wraps the array of recharge packages, each a ModuleWalletGoodInfo, under rows.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 充值套餐列表
 */
public class ModuleWalletAllGoodsInfo {
    private ModuleWalletGoodInfo[] rows;

    public ModuleWalletGoodInfo[] getRows() {
        return rows;
    }
}
