/*
 * Query conditions for a transaction-detail lookup, as public fields with matching getters. A
 * fresh instance asks for page 1 with 20 rows and leaves every filter string empty, so it matches
 * everything.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 交易明细查询条件，空串表示不限
 */
public class GetOrderDetailRequestParam {
    public int page = 1;
    public int rows = 20;
    public String year = "";
    public String month = "";
    public String orderType = "";
    public String operateType = "";
    public String channel = "";

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getChannel() {
        return channel;
    }
}
