/*
 * Tests WalletCertDealingHelper's certificate storage and how SecureStarRequest and
 * WalletServerImpl use the certificate in force. setUp empties the static s_STORED_CERT through
 * reflection, so each test starts with no cached certificate. A stored certificate then lives in
 * that field and in shared preferences, and getCert falls back to a built-in certificate chosen by
 * the environment setting. The HTTPS test shows that requests trust only the certificate getCert
 * currently returns.
 */
package com.nd.sdp.star.wallet;

import android.app.Activity;
import android.content.Context;

import com.nd.sdp.star.wallet.WalletTestSupport.Result;
import com.nd.sdp.star.wallet.module.api.request.SecureStarRequest;
import com.nd.sdp.star.wallet.module.api.request.WalletServerImpl;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.utils.WalletCertDealingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.SSLException;

import standin.wallet.WalletServerStandIn;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WalletCertTest {
    private WalletServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = WalletTestSupport.startServer();
        // The field is static and all tests share one JVM, so a certificate stored by one test
        // would otherwise reach the next.
        Field cached = WalletCertDealingHelper.class.getDeclaredField("s_STORED_CERT");
        cached.setAccessible(true);
        cached.set(null, "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String cert() {
        // An anonymous request only gives access to getCert; execute is never called.
        return new SecureStarRequest<Object>() {
            @Override
            public Object execute() {
                return null;
            }
        }.getCert();
    }

    @Test
    public void parseCertAndStoreKeepsTheBodyAndHttpRequestCaFails() throws Exception {
        // The BEGIN and END lines are removed and the inner line break kept, so the stored body is
        // "AB\nCD".
        WalletCertDealingHelper.parseCertAndStore("-----BEGIN CERTIFICATE-----\nAB\nCD\n-----END CERTIFICATE-----\n");
        assertEquals("AB\nCD", WalletCertDealingHelper.getStoredCert());
        // The body is also persisted under this preferences file and key.
        assertEquals("AB\nCD", RuntimeEnvironment.getApplication().getSharedPreferences(
                "WALLET_PUBLIC_CERTIFICATE_FILE", Context.MODE_PRIVATE).getString("WALLET_KEY_OF_CERTIFICATE", null));
        assertEquals("AB\nCD", cert());

        Result<String> ca = new Result<>();
        WalletCertDealingHelper.httpRequestCa(ca);
        // The server cannot sign a certificate, and its message arrives as the result's error.
        assertEquals("服务端无法签发证书数据：没有对应的私钥", ca.await().error.getMessage());
    }

    @Test
    public void defaultCertificateFollowsTheEnvironment() {
        // With no stored certificate, environments 1, 2 and 5 give one built-in certificate, and
        // 0, 3 and 4 give another.
        for (int env : new int[]{1, 2, 5}) {
            WalletTestSupport.settings("http://127.0.0.1:1", env);
            assertTrue(cert().startsWith("MIIFYDCCBEigAwIBAgIQR4xwvyV3z8Ct"));
        }
        for (int env : new int[]{0, 3, 4}) {
            WalletTestSupport.settings("http://127.0.0.1:1", env);
            assertTrue(cert().startsWith("MIIGezCCBWOgAwIBAgIQYEX4DWx6GA7m"));
        }
    }

    @Test
    public void httpsTrustsOnlyTheCertificateInUse() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The keystore comes from test resources and holds the key the HTTPS server presents.
        keys.load(getClass().getResourceAsStream("/standin/wallet_server.keystore"), "changeit".toCharArray());
        WalletTestSupport.settings(server.startHttps(keys, "changeit".toCharArray()), 3);
        server.account(WalletTestSupport.UID).passwordSet = true;
        WalletServerImpl api = new WalletServerImpl(Robolectric.buildActivity(Activity.class).setup().get());

        Result<ModuleWalletQueryIsSetPasswordResultInfo> foreign = new Result<>();
        api.queryIsSetPassword(foreign);
        // Environment 3 uses a built-in certificate that does not match the server's, so the
        // handshake fails with an SSLException.
        assertTrue(foreign.await().error instanceof SSLException);

        // The server's own "wallet" certificate is MIME-encoded into PEM form and stored as the
        // one in force.
        WalletCertDealingHelper.parseCertAndStore("-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(keys.getCertificate("wallet").getEncoded())
                + "\n-----END CERTIFICATE-----");
        Result<ModuleWalletQueryIsSetPasswordResultInfo> own = new Result<>();
        // The same api object now succeeds, which shows the certificate is read for each request
        // and not fixed when the object is built.
        api.queryIsSetPassword(own);
        assertTrue(own.await().value.is_set);
    }
}
