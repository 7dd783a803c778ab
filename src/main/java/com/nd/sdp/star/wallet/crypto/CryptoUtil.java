/*
 * Runs data through RSA with PKCS#1 padding under a Base64 X.509 public key. The input is
 * processed in blocks and the outputs are joined in order.
 */
package com.nd.sdp.star.wallet.crypto;

import com.nd.sdp.star.wallet.utils.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * RSA 公钥加解密（Base64 的 X.509 公钥，分段处理）
 */
public class CryptoUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, publicKey, 11);
    }

    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, publicKey, 0);
    }

    private static byte[] doFinal(int mode, byte[] data, String publicKey, int padding) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        // The block size is the key's byte length minus padding. A 2048-bit key takes 245
        // plaintext bytes per block when encrypting and 256-byte blocks when decrypting. Each
        // block yields 256 bytes, so 500 bytes encrypt to three blocks, or 768 bytes.
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - padding;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop and returns an empty array.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
