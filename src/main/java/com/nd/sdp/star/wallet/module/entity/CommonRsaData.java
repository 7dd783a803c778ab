/*
 * A wrapper with a single data string, read and written through its getter and setter.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * RSA 加密后的请求数据
 */
public class CommonRsaData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
