/*
 * Checks WalletServerImpl against a local WalletServerStandIn HTTP server that setUp starts for
 * each test and seeds with two balances and two goods for user UID. Each API call gets a
 * WalletTestSupport.Result callback, and the test waits for its answer while idling the
 * Robolectric main looper. The first test walks the calls in a set order: it fetches the dynamic
 * key, signs and creates a charge order, marks that order paid, then reads the bills that contain
 * it. Other tests cover calls with RSA bodies, how sign content is built, placeholder values,
 * offline behaviour and bad input that fails before any request is sent.
 */
package com.nd.sdp.star.wallet;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONObject;
import com.nd.sdp.star.wallet.WalletTestSupport.Result;
import com.nd.sdp.star.wallet.module.api.request.WalletServerImpl;
import com.nd.sdp.star.wallet.module.entity.*;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderParam;
import com.nd.sdp.star.wallet.utils.BaseParam;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.security.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.wallet.WalletServerStandIn;

import static com.nd.sdp.star.wallet.WalletTestSupport.UID;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletServerImplTest {
    private WalletServerStandIn server;
    private Activity activity;
    private WalletServerImpl api;

    @Before
    public void setUp() throws Exception {
        // startServer also points the wallet settings at this server and signs in UID, so it has
        // to run before the api is built; the balance 12.5 and the good g50 seeded here are values
        // the assertions below read back.
        server = WalletTestSupport.startServer();
        server.setBalance(UID, "CHANNEL_EMONEY", "金币", 12.5, true);
        server.setBalance(UID, "CHANNEL_GOLD", "元宝", 3, false);
        server.addGood("virtualMoney", "g10", "10金币", 10, 1, "");
        server.addGood("virtualMoney", "g50", "50金币", 50, 5, "");
        // WalletServerImpl is given a real set-up activity so that it has a Context for the
        // progress view, the network check and toasts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new WalletServerImpl(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Hands a fresh Result to the call and blocks until the answer arrives, failing after about
     * five seconds. It then requires that no error came back and that the callback ran on the main
     * thread, and returns the value, so each call site is a single line.
     */
    private <T> T ok(Consumer<Result<T>> call) throws InterruptedException {
        Result<T> r = new Result<>();
        call.accept(r);
        r.await();
        assertNull(r.error);
        assertTrue(r.onMain);
        return r.value;
    }

    private CreateOrderRequestBean order(String goodId, String key) {
        CreateOrderRequestBean bean = new CreateOrderRequestBean();
        bean.setUid(String.valueOf(UID));
        bean.setChannel("CHANNEL_ALIPAY");
        bean.setPay_source(2);
        bean.setGood_id(goodId);
        // The sign is the MD5 of the channel, the text "null" (from concatenating a null), the
        // good id, the pay source 2, UID and the dynamic key, in that order; adding one character
        // to the key, as chargeOrderWithAWrongSignIsRefused does, makes the server refuse it.
        bean.setSign(MD5.getMD5("CHANNEL_ALIPAY" + null + goodId + 2 + UID + key));
        return bean;
    }

    @Test
    public void plainCallsReachTheServerAndAnswerOnTheMainThread() throws Exception {
        WalletServerStandIn.Account account = server.account(UID);
        account.passwordSet = true;
        account.exempt.put("CHANNEL_EMONEY", 20.0);
        account.withdraws.add(new JSONObject().fluentPut("withdraw_type", "alipay").fluentPut("amount", 5));
        account.thirdAccounts.add(new JSONObject().fluentPut("id", "a1").fluentPut("type", "alipay"));
        account.donations.add(new JSONObject().fluentPut("amount", 3).fluentPut("year", "2024").fluentPut("month", "5"));

        Result<ModuleWalletQueryIsSetPasswordResultInfo> pwd = new Result<>();
        api.queryIsSetPassword(pwd);
        // The progress view shows as soon as the call starts and hides once the answer arrives, so
        // it must be checked before awaiting.
        assertTrue("loading while it runs", api.getProgressView().isShowing());
        assertTrue(pwd.await().value.is_set);
        assertFalse(api.getProgressView().isShowing());

        // Both seeded currencies come back, which gives 2 items; asking by code returns only
        // CHANNEL_GOLD.
        ModuleWalletQueryEmoneyBalanceResultInfo all = ok(api::queryEmoneyBalance);
        assertEquals(2, all.getItems().length);
        ModuleWalletQueryEmoneyBalanceResultInfo gold = ok(r -> api.queryEmoneyBalanceByCode(r, "CHANNEL_GOLD"));
        assertEquals("元宝", gold.getItems()[0].getName());
        QueryEmoneyBalanceOldResultInfo old = ok(api::queryEmoneyBalanceOld);
        assertEquals("12.5", old.balance);
        ModuleWalletAllGoodsInfo goods = ok(r -> api.queryAllGoods(2, 1, "virtualMoney", r));
        assertEquals("50金币", goods.getRows()[0].getName());

        // The charge order's sign needs this key, so it is fetched first.
        ModuleWalletGetDynamicKeyResultInfo key = ok(api::getDynamicKey);
        WalletChargeOrderResultInfo charged = ok(r -> api.createChargeOrder(order("g50", key.getKey()), r));
        String orderId = charged.getOrder_id();
        QueryOrderStatusResultInfo status = ok(r -> api.queryOrderStatus(orderId, r));
        assertEquals("UNPAID", status.status);
        // The transaction reads false while the order is unpaid and true after markPaid, which
        // shows that this call asks the server each time.
        HashMap verified = ok(r -> api.queryTransactionMap(orderId, r));
        assertEquals(false, verified.get("result"));
        server.markPaid(orderId);
        verified = ok(r -> api.queryTransactionMap(orderId, r));
        assertEquals(true, verified.get("result"));

        ModuleWalletCheckSmsCodeParam sms = new ModuleWalletCheckSmsCodeParam();
        sms.mobile = "13800000000";
        // sendSms returns the code the server issued for this number, so the check passes. The
        // second number is then bound, and queryOrderMap with prefix 86 finds it.
        sms.code = server.sendSms(UID, sms.mobile);
        this.<Void>ok(r -> api.checkSmsCode(sms, r));
        sms.mobile = "13900000000";
        sms.code = server.sendSms(UID, sms.mobile);
        this.<Void>ok(r -> api.bindSmsCode(sms, r));
        HashMap mobile = ok(r -> api.queryOrderMap("86", "13900000000", r));
        assertEquals(true, mobile.get("result"));

        // The bill list holds the charge order created above, and its detail reads PAID because
        // markPaid already ran.
        BillNoDetailResultInfo bills = ok(r -> api.queryBillDetailList(new GetOrderDetailRequestParam(), r));
        assertEquals(orderId, bills.items[0].order_id);
        BillNoDetailOrderItem bill = ok(r -> api.queryBillDetail(orderId, r));
        assertEquals("PAID", bill.status);
        BillNoDetailResultInfo conditions = ok(api::queryConditions);
        assertEquals(0, conditions.count);
        ModuleWalletExemptPwdInfo exempt = ok(r -> api.queryExemptPassword("CHANNEL_EMONEY", r));
        assertTrue(exempt.exempt);
        assertEquals(20.0, exempt.exempt_amount, 0);
        QueryWithrawResultInfoV02 withdraws = ok(r -> api.queryWithdrawResult("alipay", r));
        assertEquals(1, withdraws.items.size());
        QueryPersonalDonateAmountResultInfo donated = ok(api::queryPersonalDonateTotal);
        assertEquals(3.0, donated.total_amount, 0);
        LoveDonateQueryParam filter = new LoveDonateQueryParam();
        // The only seeded donation is for 2024, so a 2023 filter gives count 0, while the total of
        // 3.0 covers all donations.
        filter.year = "2023";
        PersonalDonateResultInfo donations = ok(r -> api.queryPersonalDonateDetails(filter, r));
        assertEquals(0, donations.count);
        ThirdAccountResult third = ok(api::queryThirdAccount);
        assertEquals("a1", third.items.get(0).get("id"));
    }

    @Test
    public void rsaBodiesAreSentEncryptedAndTheServerCannotReadThem() throws Exception {
        // Each of these calls sends an RSA-encrypted body. The server holds no private key, so
        // every call must fail with RSA_REFUSED, which shows the body never left in readable form;
        // the parameters can stay empty because the server never reads them.
        List<Consumer<Result>> calls = Arrays.asList(
                r -> api.setPaymentPassword(new ModuleWalletSetttingPasswordBean(), r),
                r -> api.checkPaymentPassword(new ModuleWalletPaymentPasswordCheckParam("7", "p", "s"), r),
                r -> api.checkFindPaymentPassword(new ModuleWalletFindPaymentPasswordCheckParam(), r),
                r -> api.payOrder(new PayOrderParam(), r),
                r -> api.updateExemptPassword(new ModuleWalletUpdateExemptPwdParam(), r),
                r -> api.withdraw("alipay", "k", new WithdrawParam(), r),
                r -> api.editThirdAccount(new ModuleWalletEditThirdAccountParam(), "k", r),
                r -> api.deleteThirdAccount("a1", "p", "k", r));
        for (Consumer<Result> call : calls) {
            // A raw Result is used because the list mixes callbacks of different value types.
            Result r = new Result<>();
            call.accept(r);
            assertEquals(WalletTestSupport.RSA_REFUSED, r.await().error.getMessage());
        }
    }

    @Test
    public void buildSignContentSortsPairsAndLeavesSignsOut() {
        Map<String, Object> params = new HashMap<>();
        params.put("sign_type", "MD5");
        params.put("biz_content", "x");
        params.put("sign", "s");
        params.put("sign_v2", "s2");
        // sign and sign_v2 are dropped, the remaining pairs are sorted by key (biz_content before
        // sign_type), joined with "&", and "key=K" is added last.
        assertEquals("biz_content=x&sign_type=MD5&key=K", WalletServerImpl.buildSignContent(params, "K"));
    }

    @Test
    public void placeholdersTakeTheCallsOwnValueThenGlobalsAndTheSignedInUser() throws Exception {
        // The global moneyCode is CHANNEL_GOLD, but the call passes CHANNEL_EMONEY of its own; the
        // name "金币" rather than "元宝" shows that the call's own value wins.
        BaseParam.putGlobal("moneyCode", "CHANNEL_GOLD");
        ModuleWalletQueryEmoneyBalanceResultInfo own = ok(r -> api.queryEmoneyBalanceByCode(r, "CHANNEL_EMONEY"));
        assertEquals("金币", own.getItems()[0].getName());
        server.account(8).passwordSet = true;
        // Only account 8 is marked as having a password here, so is_set coming back true shows
        // that the uid placeholder followed the newly signed-in user.
        UCManager.getInstance().signIn(8);
        ModuleWalletQueryIsSetPasswordResultInfo other = ok(api::queryIsSetPassword);
        assertTrue(other.is_set);
    }

    @Test
    public void offlineMakesNoRequestAndSaysSo() throws Exception {
        // Removing the active network makes the api treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result<ModuleWalletQueryEmoneyBalanceResultInfo> r = new Result<>();
        api.queryEmoneyBalance(r);
        // The sleep and the idle give any request or callback time to happen. None must happen:
        // the callback stays unfinished, the server counts zero requests, and a toast tells the
        // user.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertFalse(r.done);
        assertEquals(0, server.requests());
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeOrderWithAWrongSignIsRefused() throws Exception {
        ModuleWalletGetDynamicKeyResultInfo key = ok(api::getDynamicKey);
        CreateOrderRequestBean bean = order("g10", key.getKey() + "x");
        Result<WalletChargeOrderResultInfo> r = new Result<>();
        api.createChargeOrder(bean, r);
        assertEquals("签名校验失败", r.await().error.getMessage());
    }

    @Test
    public void queryTransactionMapWithAnEmptyIdFailsAtOnce() {
        Result<HashMap> r = new Result<>();
        // An empty id fails before anything is sent, so the Result is already done without
        // awaiting and the server saw no request.
        api.queryTransactionMap("", r);
        assertTrue(r.done);
        assertNotNull(r.error);
        assertEquals(0, server.requests());
    }
}
