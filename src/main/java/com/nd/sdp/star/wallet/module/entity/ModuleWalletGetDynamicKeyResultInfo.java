/*
 * Holds one dynamic key string, read-only through getKey.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 动态密钥
 */
public class ModuleWalletGetDynamicKeyResultInfo {
    private String key;

    public String getKey() {
        return key;
    }
}
