/*
 * Holds the setup the wallet tests share: starting the server, pointing the wallet settings at it,
 * signing in UID, and waiting on answers. Callers must start a server before building any wallet
 * API or activity. Result records each HTTP answer along with the thread it arrived on.
 */
package com.nd.sdp.star.wallet;

import android.os.Looper;

import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.wallet.WalletServerStandIn;

import static org.junit.Assert.assertTrue;

/** The host's part for the tests: the server stand-in, the settings, the signed-in user. */
final class WalletTestSupport {
    /**
     * The user every test signs in as, and the account the seeded balances belong to.
     */
    static final long UID = 7;
    /**
     * The error message the server returns when it cannot decrypt an RSA body.
     */
    static final String RSA_REFUSED = "服务端无法解密请求数据：没有对应的私钥";

    static WalletServerStandIn startServer() throws Exception {
        WalletServerStandIn server = WalletServerStandIn.start();
        AppFactory.instance().init(RuntimeEnvironment.getApplication());
        settings(server.url(), 3);
        UCManager.getInstance().signIn(UID);
        return server;
    }

    static void settings(String host, int env) {
        Map<String, String> s = new HashMap<>();
        s.put("env", String.valueOf(env));
        s.put("component_id", "com.nd.sdp.component.wallet");
        s.put("_wallet_orgName", "nd");
        s.put("_wallet_appname", "wallet");
        // All four hosts point at the same server, so every request the wallet makes reaches it.
        for (String key : new String[]{"_wallet_host", "_wallet_uc", "_wallet_cert", "_lovefund_host"}) {
            s.put(key, host);
        }
        WalletEnv.getInstance().init(s);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep (about five seconds), idling the main looper
        // each time so that callbacks posted to it can run; fails with "no answer" if the
        // condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Records the answer and whether it came on the main thread. */
    static class Result<T> extends WalletHttpCallback<T> {
        T value;
        Exception error;
        boolean done;
        boolean onMain;

        @Override
        public void onHttpSuccess(T result) {
            value = result;
            finish();
        }

        @Override
        public void onHttpFail(Exception e) {
            error = e;
            finish();
        }

        private void finish() {
            // The thread is recorded at delivery time so tests can require that answers arrive on
            // the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Result<T> await() throws InterruptedException {
            WalletTestSupport.await(() -> done);
            return this;
        }
    }
}
