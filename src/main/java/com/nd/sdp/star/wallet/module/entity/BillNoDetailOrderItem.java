/*
 * One transaction line, as public snake_case fields; amount is the only numeric one.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 交易明细
 */
public class BillNoDetailOrderItem {
    public String order_id;
    public String order_type;
    public String operate_type;
    public String channel;
    public String status;
    public String year;
    public String month;
    public double amount;
}
