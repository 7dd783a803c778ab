/*
 * A transaction list result: a count and an items array.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 交易明细列表
 */
public class BillNoDetailResultInfo {
    public int count;
    public BillNoDetailOrderItem[] items;
}
