/*
 * Order id and resulting status string after paying an order.
 */
package com.nd.sdp.star.wallet.sdk.entity;

/**
 * 交易下单结果
 */
public class PayOrderResultInfo {
    public String order_id;
    public String status;
}
