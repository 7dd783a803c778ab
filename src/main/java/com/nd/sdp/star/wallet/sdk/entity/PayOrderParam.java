/*
 * Order id and payment password sent to pay an order.
 */
package com.nd.sdp.star.wallet.sdk.entity;

/**
 * 交易下单参数
 */
public class PayOrderParam {
    public String order_id;
    public String password;
}
