/*
 * Immutable event carrying one pay status code, fixed at construction and read through
 * getPayStatus.
 */
package com.nd.sdp.star.wallet.module.event;

/**
 * 支付组件发回的支付结果：0 成功，1 确认中，2 取消，3 失败
 */
public class WalletAliPayEvent {
    private final int payStatus;

    public WalletAliPayEvent(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
