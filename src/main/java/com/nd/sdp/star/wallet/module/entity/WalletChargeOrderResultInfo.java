/*
 * Result of creating a recharge order: its order id and payment channel, read-only through
 * getters.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 充值订单
 */
public class WalletChargeOrderResultInfo {
    private String order_id;
    private String payment_channel;

    public String getOrder_id() {
        return order_id;
    }

    public String getPayment_channel() {
        return payment_channel;
    }
}
