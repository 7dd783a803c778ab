/*
 * Hashes the UTF-8 bytes with SHA-256; %064x keeps the leading zeros, so the hex is always 64
 * characters.
 */
package com.nd.sdp.star.wallet.common;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 支付密码编码：SHA-256 小写十六进制，不传明文
 */
public class PasswordEncoder {

    public static String encode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }
}
