/*
 * Keeps one certificate string in two places: a static in-memory field and a private
 * SharedPreferences file. parseCertAndStore strips the PEM markers and writes both. getStoredCert
 * serves the memory copy and reloads from preferences while that copy is empty. httpRequestCa
 * fetches a payload from the CA endpoint through StarCommandHelper, decrypts it with an embedded
 * public key after checking that key's MD5, and passes the ng_public_key field to the callback.
 */
package com.nd.sdp.star.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.wallet.crypto.CryptoUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description :处理证书的帮助类，提供 1.解密证书并存储 2.从本地存储获取当前证书
 */
public class WalletCertDealingHelper {
    private final static String TAG = "WalletCertDealingHelper";
    /**
     * Empty means not loaded. When preferences hold nothing either, each getStoredCert call reads
     * them again.
     */
    private static String s_STORED_CERT = "";
    private static final String WALLET_FILE_NAME = "WALLET_PUBLIC_CERTIFICATE_FILE";
    private static final String WALLET_KEY_OF_CA = "WALLET_KEY_OF_CERTIFICATE";

    public WalletCertDealingHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Description :解析证书并存储
     *
     * @param strCert 证书内容
     */
    public static void parseCertAndStore(String strCert) {
        // Null or empty input is ignored, and the certificate already stored is kept.
        if (!TextUtils.isEmpty(strCert)) {
            // "-----BEGIN CERTIFICATE-----\nAB\nCD\n-----END CERTIFICATE-----" becomes "AB\nCD".
            // The inner line breaks stay, and only the ends are trimmed.
            String strCertBody = strCert.replace("-----BEGIN CERTIFICATE-----", "").
                    replace("-----END CERTIFICATE-----", "").
                    trim();
            // Input made only of markers and whitespace writes nothing.
            if (!TextUtils.isEmpty(strCertBody)) {
                Logger.i(TAG, "开始写证书");
                SharedPreferences pref = AppFactory.instance().getApplicationContext().getSharedPreferences(WALLET_FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(WALLET_KEY_OF_CA, strCertBody);
                editor.apply();
                // apply() writes in the background, but the memory copy is updated at once, so
                // getStoredCert sees the new value immediately.
                s_STORED_CERT = strCertBody;
                Logger.i(TAG, "结束写证书");
            }
        }
    }

    /**
     * Description :获取存储的证书
     */
    public static String getStoredCert() {
        if (TextUtils.isEmpty(s_STORED_CERT)) {
            Logger.i(TAG, "开始读取证书");
            SharedPreferences pref = AppFactory.instance().getApplicationContext().getSharedPreferences(WALLET_FILE_NAME, Context.MODE_PRIVATE);
            // Defaults to "", which keeps the cache in its not-loaded state.
            s_STORED_CERT = pref.getString(WALLET_KEY_OF_CA, "");
            Logger.i(TAG, "结束读取证书");
        }
        return s_STORED_CERT;
    }

    /**
     * Description :Http请求证书，调用解密方法
     */
    public static void httpRequestCa(StarCallBack<String> cb) {
        StarCommandHelper.doHttpCommand(new StarRequest<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String execute() throws Exception {
                // Called before the request. Its return value is not used.
                BaseParam.getGlobalParam();
                HashMap<String, String> mapRet =
                        getDao().doGet(URLConstants.MODULE_WALLET_CA_PUBLIC_KEY_REQUEST, null, HashMap.class);
                // The "data" field is Base64 text that decryptData decodes and decrypts. The result
                // may be null when the embedded key fails its digest check.
                return decryptData(mapRet.get("data"));
            }
        }, cb);

    }

    /**
     * 使用公钥解密返回值
     */
    private static String decryptData(String data) throws Exception {
        // Any failure inside is replaced by one generic exception. A digest mismatch is not a
        // failure and returns null.
        try {
            final String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+SJMkWLJ/NiKL6NRsIsjvdzyu\n" +
                    "avEnbv+WzsHENko5AFGshfAbmjp19AJ/iaW0Jg1xu0XeEigT4UtnkTEuho8lEgRy\n" +
                    "ULltedWgUprEGIwIHnAbJ1GJZCe3NtasaaleOPU67UkkQ9fKGXMujiCUTq1dTnd7\n" +
                    "tOosAeWrPpnOnx6gyQIDAQAB\n";
            // 校验公钥未被篡改
            if ("e5dc2de2a2cc7a63d32acdcd50957bbe".equals(MD5.getMD5(key))) {
                // Start time, used only for the duration logged after decryption.
                long lStart = System.currentTimeMillis();
                Logger.i("decryptData", "======开始解密======");
                // Base64 text to bytes, then decrypted with the embedded public key.
                byte[] dataArr = Base64Utils.decode(data);
                byte[] decryptByte = CryptoUtil.decryptByPublicKey(dataArr, key);
                Logger.i("decryptData", "======解密结束======时间为：" + (System.currentTimeMillis() - lStart));
                // Decodes with the platform default charset before parsing as JSON.
                String strDecrytED = new String(decryptByte);
                JSONObject jsonObject = new JSONObject(strDecrytED);
                // getString throws when the field is missing, and that becomes the generic
                // exception below.
                return jsonObject.getString("ng_public_key");
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            // The cause is printed but not attached to the new exception.
            throw new Exception("密文解密失败！");
        }
    }
}
