/*
 * Query conditions for a donation-detail lookup, filtered by year, month, currency and channel.
 * Unlike the order query, page has no initializer, so it starts at the int default 0 rather than
 * 1, with 20 rows.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 捐款明细查询条件，空串表示不限
 */
public class LoveDonateQueryParam {
    public int page;
    public int rows = 20;
    public String year = "";
    public String month = "";
    public String currency = "";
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

    public String getCurrency() {
        return currency;
    }

    public String getChannel() {
        return channel;
    }
}
