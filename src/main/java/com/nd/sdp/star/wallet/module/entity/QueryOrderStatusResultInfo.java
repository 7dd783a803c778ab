/*
 * Order id with its status, both kept as text.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 订单状态
 */
public class QueryOrderStatusResultInfo {
    public String order_id;
    public String status;
}
