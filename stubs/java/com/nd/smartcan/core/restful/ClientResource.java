// Stand-in for the smartcan REST client's ClientResource: one request to a URI whose ${name}
// placeholders are filled from the bound arguments, then from the global ones; JSON in and out,
// sent as the signed-in user; an error answer raises an exception with the server's message. Over
// https with a certificate (Base64 DER) it trusts only that certificate, with the given protocol.
package com.nd.smartcan.core.restful;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nd.smartcan.accountclient.UCManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ClientResource {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final Map<String, String> GLOBAL_ARGS = new ConcurrentHashMap<>();

    private final String mUri;
    private final String mCert;
    private final String mProtocol;
    private final Map<String, String> mArgs = new HashMap<>();

    public ClientResource(String uri, String cert, String protocol) {
        mUri = uri;
        mCert = cert;
        mProtocol = protocol;
    }

    /** Binds a value for every later request's placeholders (null binds it empty). */
    public static void bindGlobalArgument(String name, Object value) {
        GLOBAL_ARGS.put(name, value == null ? "" : String.valueOf(value));
    }

    public void bindArgument(String name, Object value) {
        mArgs.put(name, value == null ? "" : String.valueOf(value));
    }

    public <T> T get(Class<T> cls) throws Exception {
        return send("GET", null, cls);
    }

    public <T> T post(Object body, Class<T> cls) throws Exception {
        return send("POST", JSON.toJSONString(body), cls);
    }

    private String resolve() {
        Matcher m = PLACEHOLDER.matcher(mUri);
        StringBuffer url = new StringBuffer();
        while (m.find()) {
            String value = mArgs.containsKey(m.group(1)) ? mArgs.get(m.group(1)) : GLOBAL_ARGS.get(m.group(1));
            if (value == null) {
                throw new IllegalArgumentException("URL 参数未赋值: " + m.group(1));
            }
            m.appendReplacement(url, Matcher.quoteReplacement(value));
        }
        return m.appendTail(url).toString();
    }

    private <T> T send(String method, String body, Class<T> cls) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve()).openConnection();
        if (conn instanceof HttpsURLConnection && !TextUtils.isEmpty(mCert)) {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("server", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(mCert, Base64.DEFAULT))));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext ssl = SSLContext.getInstance(mProtocol == null ? "TLS" : mProtocol);
            ssl.init(null, tmf.getTrustManagers(), null);
            ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
        }
        conn.setRequestMethod(method);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Authorization", "UC " + UCManager.getInstance().getCurrentUserId());
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
        if (status >= 400) {
            JSONObject error = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
            throw new Exception(error.containsKey("message") ? error.getString("message") : "HTTP " + status);
        }
        if (cls == Void.class || text.isEmpty()) {
            return null;
        }
        return JSON.parseObject(text, cls, Feature.SupportNonPublicField);
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
