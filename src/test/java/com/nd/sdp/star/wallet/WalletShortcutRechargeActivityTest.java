/*
 * Drives WalletShortcutRechargeActivity under Robolectric with a wallet server (balance 5, goods
 * of 10, 20, 50 and 100) and a PaymentStandIn offering four channels. The activity reads a JSON
 * "param" extra holding the source component, the pay params with an order id, and the order
 * detail. When the balance covers the order's money, the activity consumes the order and finishes;
 * otherwise it lists goods and channel buttons. Confirming creates a charge order and raises
 * wallet_event_change_channel, and pay results come back as WalletAliPayEvent on the EventBus.
 * Handlers registered in setUp record every event in order, and helpers read that record to check
 * what was raised.
 */
package com.nd.sdp.star.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.star.wallet.module.activity.WalletShortcutRechargeActivity;
import com.nd.sdp.star.wallet.module.event.WalletAliPayEvent;
import com.nd.sdp.star.wallet.module.widget.ChannelButton;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.payment.PaymentStandIn;
import standin.wallet.WalletServerStandIn;

import static com.nd.sdp.star.wallet.WalletTestSupport.UID;
import static com.nd.sdp.star.wallet.WalletTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletShortcutRechargeActivityTest {
    /**
     * Every server started is kept here so tearDown can stop them all.
     */
    private final List<WalletServerStandIn> servers = new ArrayList<>();
    /**
     * tearDown destroys these; payResultsOnTheEventBus removes and destroys its own controller
     * early to check observer release.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();
    /**
     * names and params are parallel: entry i of params is the map raised with entry i of names.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Map<?, ?>> params = new ArrayList<>();
    private WalletServerStandIn server;
    /**
     * Net count of KV observers currently registered with the payment side; it must drop to 0 once
     * the activity is destroyed.
     */
    private int observers;

    @Before
    public void setUp() throws Exception {
        server = serve("", 20, 100, 10, 50);
        // The overrides count observers before delegating. The channels are added in the order
        // alipay, wechat, emoney, unionpay.
        new PaymentStandIn() {
            @Override
            public void addObserver(String key, IKvDataObserver observer) {
                observers++;
                super.addObserver(key, observer);
            }

            @Override
            public void removeObserver(String key, IKvDataObserver observer) {
                observers--;
                super.removeObserver(key, observer);
            }
        }.addChannel("CHANNEL_ALIPAY", "支付宝", "").addChannel("CHANNEL_WECHAT", "微信支付", "")
                .addChannel("CHANNEL_EMONEY", "金币", "").addChannel("CHANNEL_UNIONPAY", "银联", "");
        // All four events the activity may raise go to one recorder, so tests can look up the last
        // map raised under each name.
        for (String name : new String[]{"payment_event_consume_pay_order", "wallet_event_change_channel",
                "appfactory_data_analytics_event", "payment_event_pay_result"}) {
            AppFactory.instance().registerEvent(name, (context, n, param) -> {
                names.add(n);
                params.add(param);
            });
        }
        // ImageLoader is a process-wide singleton, so it is torn down before being initialised
        // again for this test's application.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : launched) {
            c.destroy();
        }
        for (WalletServerStandIn s : servers) {
            s.stop();
        }
    }

    /** A wallet server with balance 5 and goods of these nums, the settings pointing at it. */
    private WalletServerStandIn serve(String icon, int... nums) throws Exception {
        // Only the first server goes through startServer, which also initialises AppFactory and
        // signs in UID. Later ones just start, and settings then points the wallet at the newest
        // server. Each good is priced at num / 10.0, e.g. 50 costs 5.0.
        WalletServerStandIn s = servers.isEmpty() ? WalletTestSupport.startServer() : WalletServerStandIn.start();
        WalletTestSupport.settings(s.url(), 3);
        s.setBalance(UID, "CHANNEL_EMONEY", "金币", 5, false);
        for (int num : nums) {
            s.addGood("virtualMoney", "g" + num, num + "金币", num, num / 10.0, icon);
        }
        servers.add(s);
        return s;
    }

    private WalletShortcutRechargeActivity launch(String orderId, String detail) throws Exception {
        // order_detail is passed as a raw JSON string, and the order id is embedded inside the
        // pay_params string.
        JSONObject param = new JSONObject().fluentPut("source_component_id", "com.nd.shop")
                .fluentPut("pay_params", "{\"order_id\":\"" + orderId + "\"}").fluentPut("order_detail", detail);
        return launch(param.toJSONString());
    }

    private WalletShortcutRechargeActivity launch(String param) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletShortcutRechargeActivity.class)
                .putExtra("param", param);
        ActivityController<WalletShortcutRechargeActivity> c =
                Robolectric.buildActivity(WalletShortcutRechargeActivity.class, intent).setup();
        launched.add(c);
        WalletShortcutRechargeActivity a = c.get();
        // Loading is asynchronous, so this waits until the activity either finished at once (order
        // covered) or has built its channel buttons.
        await(() -> a.isFinishing() || channels(a).getChildCount() > 0);
        return a;
    }

    private static RadioGroup channels(Activity a) {
        return a.findViewById(R.id.module_wallet_rg_channel);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The goods shown, the selected one marked "*". */
    private static List<String> shown(Activity a) {
        RecyclerView rv = a.findViewById(R.id.module_wallet_rv);
        List<String> goods = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            View line = item.findViewById(R.id.module_wallet_view_line);
            // Two item layouts exist. The list item has a line whose colour 0xFF38ADFF marks the
            // selection and shows its name in tv_value; the grid item marks the selection with the
            // checked icon and shows its name in tv_price.
            boolean selected = line == null ? item.findViewById(R.id.module_wallet_iv_checked).getVisibility() == View.VISIBLE
                    : ((ColorDrawable) line.getBackground()).getColor() == 0xFF38ADFF;
            TextView name = item.findViewById(line == null ? R.id.module_wallet_tv_price : R.id.module_wallet_tv_value);
            goods.add(name.getText() + (selected ? "*" : ""));
        }
        return goods;
    }

    private Map<?, ?> last(String name) {
        // Takes the most recent event of that name; null means it was never raised.
        int i = names.lastIndexOf(name);
        return i < 0 ? null : params.get(i);
    }

    /** Confirms the selected good; returns the charge order handed to payment. */
    private String confirm(Activity a) throws Exception {
        // Only a change-channel event raised after this click counts, so the record's size is
        // noted first.
        int before = names.size();
        a.findViewById(R.id.module_wallet_btn_confirm).performClick();
        await(() -> names.lastIndexOf("wallet_event_change_channel") >= before);
        // Lets UI work queued after the event run before the caller inspects the activity.
        ShadowLooper.idleMainLooper();
        return (String) last("wallet_event_change_channel").get("order_id");
    }

    private void pay(int status) {
        // Status 0 is the success path; 1, 2 and 3 map to the three toasts checked in
        // payResultsOnTheEventBus.
        EventBus.getDefault().post(new WalletAliPayEvent(status));
    }

    @Test
    public void balanceCoveringTheOrderIsConsumed() throws Exception {
        // Balance 50 covers money 30, so the activity must consume the order and finish without
        // loading channels.
        server.setBalance(UID, "CHANNEL_EMONEY", "金币", 50, false);
        // A drawable URI lets the icon load locally; the CHANNEL_POINT balance that follows must
        // not change the shown 50.
        server.account(UID).currencies.get("CHANNEL_EMONEY").put("mstrUrl", "drawable://" + R.drawable.moudle_wallet_recharge_pic_normal);
        server.setBalance(UID, "CHANNEL_POINT", "积分", 1, false);
        WalletShortcutRechargeActivity a = launch("o1", "{\"money\":30}");

        assertTrue(a.isFinishing());
        assertEquals("金币不足", text(a, R.id.module_wallet_tv_title));
        assertEquals("剩余金币：", text(a, R.id.module_wallet_tv_left_hint));
        assertEquals("50", text(a, R.id.module_wallet_tv_left_money));
        await(() -> ((ImageView) a.findViewById(R.id.module_wallet_iv_money_icon)).getDrawable() != null);
        Map<?, ?> consumed = last("payment_event_consume_pay_order");
        assertEquals("com.nd.shop", consumed.get("source_component_id"));
        assertEquals("{\"money\":30}", consumed.get("order_detail"));
        assertEquals(0, channels(a).getChildCount());
    }

    @Test
    public void paramThatDoesNotParseIsLikeNoParam() throws Exception {
        // Malformed JSON and a null param both leave the activity with no order: it shows balance
        // 5, builds no channels, and a back press raises no pay result.
        for (String param : new String[]{"{not json", null}) {
            WalletShortcutRechargeActivity a = launch(param);

            assertTrue(a.isFinishing());
            assertEquals("5", text(a, R.id.module_wallet_tv_left_money));
            assertEquals(0, channels(a).getChildCount());
            a.onBackPressed();
        }
        assertNull(last("payment_event_pay_result"));
    }

    @Test
    public void goodsAroundTheShortfallAndChannelsUpToABalanceChannel() throws Exception {
        // Balance 5 against money 30 leaves a shortfall of 25. The test expects 50 to be picked
        // and shown between 100 and 20, in a plain list because the goods have no icon.
        WalletShortcutRechargeActivity a = launch("o1", "{\"money\":30}");

        assertFalse(a.isFinishing());
        assertEquals("5", text(a, R.id.module_wallet_tv_left_money));
        assertEquals(Arrays.asList("100金币", "50金币*", "20金币"), shown(a));
        RecyclerView rv = a.findViewById(R.id.module_wallet_rv);
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        RadioGroup group = channels(a);
        assertEquals(3, group.getChildCount());
        assertEquals("支付宝", ((ChannelButton) group.getChildAt(0)).getText().toString());
        assertEquals("微信支付", ((ChannelButton) group.getChildAt(2)).getText().toString());
        // The first channel is checked with id 0; of the three children, the first is alipay and
        // the third wechat.
        assertEquals(0, group.getCheckedRadioButtonId());

        // Goods with an icon URL switch the activity to a 3-column grid, and the names carry the
        // yuan price, e.g. 120 at 12.0 shows as "120金币(12.00元)".
        serve("http://127.0.0.1:1/good.png", 30, 60, 90, 120);
        a = launch("o2", "{\"money\":60}");
        rv = a.findViewById(R.id.module_wallet_rv);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("120金币(12.00元)", "90金币(9.00元)", "60金币(6.00元)*"), shown(a));
    }

    @Test
    public void pickedGoodWindows() throws Exception {
        // Money 100 picks the largest good, which is shown first; money 10 picks the smallest,
        // which is shown last, with the two goods above it.
        assertEquals(Arrays.asList("100金币*", "50金币", "20金币"), shown(launch("o1", "{\"money\":100}")));
        assertEquals(Arrays.asList("50金币", "20金币", "10金币*"), shown(launch("o2", "{\"money\":10}")));
    }

    @Test
    public void orderWithoutMoneyIsNeverCovered() throws Exception {
        // Even a balance of 1000 does not count as covering an order whose detail has no money;
        // nothing is consumed, and the smallest good is picked.
        server.setBalance(UID, "CHANNEL_EMONEY", "金币", 1000, false);
        WalletShortcutRechargeActivity a = launch("o1", "{}");

        assertFalse(a.isFinishing());
        assertNull(last("payment_event_consume_pay_order"));
        assertEquals(Arrays.asList("50金币", "20金币", "10金币*"), shown(a));
    }

    @Test
    public void confirmHandsTheSignedOrderToPayment() throws Exception {
        WalletShortcutRechargeActivity a = launch("o1", "{\"money\":30}");
        // Confirming with the default selection (50, priced 5.0) and the first channel raises the
        // change-channel event with the wallet's own component id.
        String orderId = confirm(a);

        assertNotNull(orderId);
        Map<?, ?> change = last("wallet_event_change_channel");
        assertEquals("CHANNEL_ALIPAY", change.get("payment_channel"));
        assertEquals("com.nd.sdp.component.wallet", change.get("source_component_id"));
        List<Map<?, ?>> analytics = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals("appfactory_data_analytics_event")) {
                analytics.add((Map<?, ?>) params.get(i).get("operate_param_map"));
            }
        }
        // The first analytics event reports the good as "num-price", here "50-5.0"; the second
        // reports the chosen channel.
        assertEquals("50-5.0", analytics.get(0).get("charge_num"));
        assertEquals("CHANNEL_ALIPAY", analytics.get(1).get("charge_channel"));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.module_wallet_btn_confirm).isEnabled());

        // This server has no goods, so nothing is selected and confirming only shows the toast
        // asking for a package.
        serve("");
        a = launch("o2", "{\"money\":30}");
        a.findViewById(R.id.module_wallet_btn_confirm).performClick();
        assertEquals("请选择充值套餐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultsOnTheEventBus() throws Exception {
        WalletShortcutRechargeActivity a = launch("o1", "{\"money\":30}");
        View button = a.findViewById(R.id.module_wallet_btn_confirm);
        String[] toasts = {"支付结果确认中", "支付已取消", "支付失败"};
        for (int status = 1; status <= 3; status++) {
            // The button is disabled before each status so that its re-enabling shows the event
            // handler ran.
            button.setEnabled(false);
            pay(status);
            assertEquals(toasts[status - 1], ShadowToast.getTextOfLatestToast());
            assertTrue(button.isEnabled());
        }

        ((RecyclerView) a.findViewById(R.id.module_wallet_rv)).getChildAt(2).performClick();
        server.markPaid(confirm(a));
        pay(0);
        await(() -> "25".equals(text(a, R.id.module_wallet_tv_left_money)) && shown(a).contains("10金币*"));
        assertEquals(Arrays.asList("50金币", "20金币", "10金币*"), shown(a));
        ShadowLooper.idleMainLooper();
        RadioGroup group = channels(a);
        assertEquals(3, group.getChildCount());
        assertEquals(0, group.getCheckedRadioButtonId());
        assertTrue(((ChannelButton) group.getChildAt(0)).isChecked());
        // A reload must not leave a second observer behind.
        assertEquals(1, observers);

        // Paying 10 more brings the balance to 35, which covers 30, so the order is consumed and
        // the activity finishes; destroying it must release its observer.
        server.markPaid(confirm(a));
        pay(0);
        await(a::isFinishing);
        assertEquals("35", text(a, R.id.module_wallet_tv_left_money));
        assertEquals("com.nd.shop", last("payment_event_consume_pay_order").get("source_component_id"));
        launched.remove(0).destroy();
        assertEquals(0, observers);
    }

    @Test
    public void successNotConfirmedByTheServerFails() throws Exception {
        WalletShortcutRechargeActivity a = launch("o1", "{\"money\":30}");
        // The order is never marked paid, so the server's check turns the success event into
        // "订单未支付" followed by "支付失败", and the balance stays 5.
        confirm(a);
        pay(0);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(ShadowToast.showedToast("订单未支付"));
        assertEquals("5", text(a, R.id.module_wallet_tv_left_money));
        assertFalse(a.isFinishing());
    }

    @Test
    public void backOrCloseReportsTheCancel() throws Exception {
        WalletShortcutRechargeActivity a = launch("o1", "{\"money\":30}");
        // Closing raises a cancel pay result carrying the source component and the order id from
        // the param.
        a.findViewById(R.id.module_wallet_iv_close).performClick();

        assertTrue(a.isFinishing());
        Map<?, ?> result = last("payment_event_pay_result");
        assertEquals(false, result.get("result"));
        assertEquals("PAYMENT/PAY_CANCEL", result.get("code"));
        assertEquals("支付已取消", result.get("name"));
        assertEquals("com.nd.shop", result.get("source_component_id"));
        assertEquals("o1", result.get("order_id"));

        List<Map<String, Object>> acked = new ArrayList<>();
        // With an ack registered for "o-ack", the back press answers through the ack instead of
        // the event, so only the earlier cancel event was raised.
        PayAckManager.getInstance().useAck("o-ack", (event, r) -> acked.add(r));
        a = launch("o-ack", "{\"money\":30}");
        a.onBackPressed();

        assertTrue(a.isFinishing());
        assertEquals("o-ack", acked.get(0).get("order_id"));
        assertEquals(1, names.stream().filter("payment_event_pay_result"::equals).count());
    }
}
