/*
 * Exercises the wallet's password helper and server API against a local wallet server. There the
 * user has a password set, an 88-coin balance and two coin packages. AppFactory and WalletEnv are
 * set up with every wallet host pointing at the server, and the user is signed in. The test checks
 * that a password is set, types 123456 into the password dialog and confirms, then queries the
 * balance and the packages. Every callback bumps one shared counter, and waitFor pumps the main
 * looper until the counter reaches the cumulative target: 1, then 2, then 4.
 */
package com.nd.sdp.star.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.nd.sdp.star.wallet.module.api.request.WalletServerImpl;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletAllGoodsInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGoodInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.utils.ModuleWalletPasswordHelper;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.wallet.WalletServerStandIn;

/**
 * The host's part for the wallet's password helper and server API: run with
 * mvn -q -B test -Dtest=WalletPasswordExample
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPasswordExample {
    /**
     * Must match the id signed in below and the id the server's account and balance are stored
     * under.
     */
    private static final long UID = 2024;
    /**
     * Counts callbacks of any outcome. Failures advance it just like successes, so the waits end
     * either way.
     */
    private final AtomicInteger answers = new AtomicInteger();

    @Test
    public void run() throws Exception {
        WalletServerStandIn server = WalletServerStandIn.start();
        server.account(UID).passwordSet = true;
        server.setBalance(UID, "CHANNEL_EMONEY", "金币", 88, false);
        server.addGood("virtualMoney", "g10", "10金币", 10, 1, "");
        server.addGood("virtualMoney", "g60", "60金币", 60, 6, "");

        AppFactory.instance().init(RuntimeEnvironment.getApplication());
        Map<String, String> settings = new HashMap<>();
        settings.put("env", "3");
        settings.put("component_id", "com.nd.sdp.component.wallet");
        settings.put("_wallet_orgName", "nd");
        settings.put("_wallet_appname", "wallet");
        // All four hosts point at the one server, so each wallet request here goes to it.
        for (String host : new String[]{"_wallet_host", "_wallet_uc", "_wallet_cert", "_lovefund_host"}) {
            settings.put(host, server.url());
        }
        WalletEnv.getInstance().init(settings);
        UCManager.getInstance().signIn(UID);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both outcomes of the password check go through print, which prints and counts one
        // answer.
        ModuleWalletPasswordHelper helper = new ModuleWalletPasswordHelper(activity,
                new ModuleWalletPasswordHelper.IModuleWalletVerifyPswCallback() {
                    @Override
                    public void checkResult(PasswordCheckResult result, String psw) {
                        print("支付密码正确");
                    }

                    @Override
                    public void failed(Exception e) {
                        print("支付密码校验失败: " + e.getMessage());
                    }
                });
        helper.checkHasPsw(new Printer<ModuleWalletQueryIsSetPasswordResultInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletQueryIsSetPasswordResultInfo result) {
                print("已设置支付密码: " + result.is_set);
            }
        });
        // Waits for the password-set answer, the first of four.
        waitFor(1);

        helper.showInputPassword(true);
        // Robolectric records each shown dialog; the latest is the password input. button1 is the
        // dialog's positive button.
        Dialog input = ShadowDialog.getLatestDialog();
        System.out.println("密码输入框显示: " + input.isShowing());
        ((EditText) input.findViewById(android.R.id.edit)).setText("123456");
        input.findViewById(android.R.id.button1).performClick();
        // The password check's answer brings the count to 2.
        waitFor(2);

        // The two queries below are issued back to back with no wait between them, so their
        // answers may come in either order. Waiting for 4 covers both.
        WalletServerImpl api = new WalletServerImpl(activity);
        api.queryEmoneyBalanceByCode(new Printer<ModuleWalletQueryEmoneyBalanceResultInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletQueryEmoneyBalanceResultInfo result) {
                for (EmoneyBalanceItem item : result.getItems()) {
                    System.out.println("余额: " + item.getName() + " " + item.getBalance());
                }
                answers.incrementAndGet();
            }
        }, "CHANNEL_EMONEY");
        api.queryAllGoods(1, 0, "virtualMoney", new Printer<ModuleWalletAllGoodsInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletAllGoodsInfo result) {
                for (ModuleWalletGoodInfo good : result.getRows()) {
                    System.out.println("充值套餐: " + good.getName() + " " + good.getPrice() + good.getUnit());
                }
                answers.incrementAndGet();
            }
        });
        waitFor(4);
        server.stop();
    }

    /**
     * Prints and counts one answer; the check callbacks and every Printer failure path use it.
     */
    private void print(String text) {
        System.out.println(text);
        answers.incrementAndGet();
    }

    /**
     * Idles the main looper every 10 ms until count answers have arrived, for at most 500 rounds.
     * On timeout it returns quietly, so later output may be missing.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.get() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * An inner, non-static class so its failure path can reach print and the shared counter.
     * Subclasses supply only the success handler, which must count its own answer.
     */
    private abstract class Printer<T> extends WalletHttpCallback<T> {
        @Override
        public void onHttpFail(Exception e) {
            print("请求失败: " + e.getMessage());
        }
    }
}
