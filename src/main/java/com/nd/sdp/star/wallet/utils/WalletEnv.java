/*
 * Process-wide singleton holding the host's string settings. init replaces them wholesale, and
 * every getter reads under the same lock. getUrlValues turns each key starting with an underscore
 * into a URL placeholder value and adds the current user id; BaseParam binds these globally.
 */
package com.nd.sdp.star.wallet.utils;

import com.nd.sdp.star.wallet.base.UserHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包环境：宿主传入的配置（env、component_id 与 _wallet_*、_lovefund_host 地址）
 */
public class WalletEnv {
    private static final WalletEnv INSTANCE = new WalletEnv();
    private final Map<String, String> mSettings = new HashMap<>();

    public static WalletEnv getInstance() {
        return INSTANCE;
    }

    /**
     * 宿主启动时传入配置
     */
    public synchronized void init(Map<String, String> settings) {
        mSettings.clear();
        mSettings.putAll(settings);
    }

    public synchronized int getmWalletEnv() {
        String env = mSettings.get("env");
        // A missing env key means 0; a value that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        return env == null ? 0 : Integer.parseInt(env);
    }

    public synchronized String getmComponentId() {
        return mSettings.get("component_id");
    }

    /**
     * 地址占位符的值：配置中的 _wallet_*、_lovefund_host，以及当前用户
     */
    public synchronized Map<String, Object> getUrlValues() {
        // A new map on each call, so a caller's copy does not follow later init calls.
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, String> e : mSettings.entrySet()) {
            if (e.getKey().startsWith("_")) {
                values.put(e.getKey(), e.getValue());
            }
        }
        // Put after the loop, so the live user id replaces any _wallet_userId key from the
        // settings.
        values.put("_wallet_userId", UserHelper.getCurrentUserId());
        return values;
    }
}
