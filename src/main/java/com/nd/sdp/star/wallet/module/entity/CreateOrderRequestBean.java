/*
 * A mutable bean with the fields for creating a top-up order: user id, client IP, pay source,
 * channel, goods id, amount and sign. Each field has a plain getter and setter that keeps its
 * snake_case name. The amount is held as a string, not a number, so its formatting is left to the
 * caller.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 创建充值订单的参数
 */
public class CreateOrderRequestBean {
    private String uid;
    private String client_ip;
    private int pay_source;
    private String channel;
    private String good_id;
    private String amount;
    private String sign;

    public String getUid() {
        return uid;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public int getPay_source() {
        return pay_source;
    }

    public String getChannel() {
        return channel;
    }

    public String getGood_id() {
        return good_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getSign() {
        return sign;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public void setPay_source(int pay_source) {
        this.pay_source = pay_source;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
