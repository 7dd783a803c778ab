/*
 * Generic outcome of a wallet call: a success flag and a message.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 通用结果
 */
public class ModuleWalletBaseResult {
    public boolean result;
    public String message;
}
