/*
 * Carries third-party account edits as a free-form string map, empty at start.
 */
package com.nd.sdp.star.wallet.module.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑第三方账号的参数
 */
public class ModuleWalletEditThirdAccountParam {
    public Map<String, String> mParams = new HashMap<>();
}
