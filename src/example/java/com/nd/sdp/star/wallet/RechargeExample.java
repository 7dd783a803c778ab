/*
 * Drives the quick-recharge screen under Robolectric against a local wallet server holding a
 * 5-coin balance and four coin packages. It initialises AppFactory and the wallet settings, adds
 * two payment channels, and registers one listener on four events. It also starts the image loader
 * and signs the user in. The activity is started with a JSON param describing a 30-money order
 * from another component. The test waits for the channel list and prints title, balance, packages
 * and channels. It then clicks confirm and waits for a channel-change event before printing the
 * latest toast.
 */
package com.nd.sdp.star.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.sdp.star.wallet.module.activity.WalletShortcutRechargeActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.payment.PaymentStandIn;
import standin.wallet.WalletServerStandIn;

/**
 * The host's part for the wallet's quick-recharge screen: run with
 * mvn -q -B test -Dtest=RechargeExample
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeExample {
    /**
     * The same id is used for the server balance and for sign-in; the two must match for the
     * balance to show.
     */
    private static final long UID = 2024;

    @Test
    public void run() throws Exception {
        WalletServerStandIn server = WalletServerStandIn.start();
        server.setBalance(UID, "CHANNEL_EMONEY", "金币", 5, false);
        // Package g<num> sells num coins at num/10; for example, g50 costs 5.0 and g100 costs
        // 10.0.
        for (int num : new int[]{10, 20, 50, 100}) {
            server.addGood("virtualMoney", "g" + num, num + "金币", num, num / 10.0, "");
        }

        AppFactory.instance().init(RuntimeEnvironment.getApplication());
        // the host's settings: env, component id and the wallet hosts pointing at the server
        WalletTestSupport.settings(server.url(), 3);
        new PaymentStandIn().addChannel("CHANNEL_ALIPAY", "支付宝", "").addChannel("CHANNEL_WECHAT", "微信支付", "");
        // Counts only wallet_event_change_channel events; the wait after the confirm click ends on
        // the first one.
        AtomicInteger orders = new AtomicInteger();
        for (String name : new String[]{"wallet_event_change_channel", "appfactory_data_analytics_event",
                "payment_event_consume_pay_order", "payment_event_pay_result"}) {
            // A single listener serves all four names: it prints every event and checks the name
            // to decide whether to count it.
            AppFactory.instance().registerEvent(name, (context, n, param) -> {
                System.out.println("事件: " + n + " " + param);
                if (n.equals("wallet_event_change_channel")) {
                    orders.incrementAndGet();
                }
            });
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        UCManager.getInstance().signIn(UID);

        // The param extra is JSON whose pay_params and order_detail values are themselves JSON
        // strings, hence the double escaping. Here order_id is shop-1 and money is 30.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletShortcutRechargeActivity.class)
                .putExtra("param", "{\"source_component_id\":\"com.nd.shop\",\"pay_params\":\"{\\\"order_id\\\":"
                        + "\\\"shop-1\\\"}\",\"order_detail\":\"{\\\"money\\\":30}\"}");
        WalletShortcutRechargeActivity activity =
                Robolectric.buildActivity(WalletShortcutRechargeActivity.class, intent).setup().get();
        RadioGroup channels = activity.findViewById(R.id.module_wallet_rg_channel);
        // The channel group may still be empty right after setup, so poll up to 500 rounds of 10
        // ms for a first child.
        waitFor(() -> channels.getChildCount() > 0);

        System.out.println("标题: " + text(activity.findViewById(R.id.module_wallet_tv_title)));
        System.out.println(text(activity.findViewById(R.id.module_wallet_tv_left_hint))
                + text(activity.findViewById(R.id.module_wallet_tv_left_money)));
        RecyclerView goods = activity.findViewById(R.id.module_wallet_rv);
        // A RecyclerView's children are only the rows it has laid out, so this covers the visible
        // packages, not necessarily all four.
        for (int i = 0; i < goods.getChildCount(); i++) {
            View item = goods.getChildAt(i);
            System.out.println("充值套餐: " + text(item.findViewById(R.id.module_wallet_tv_value)) + " "
                    + text(item.findViewById(R.id.module_wallet_tv_price)) + (item.isSelected() ? " (选中)" : ""));
        }
        for (int i = 0; i < channels.getChildCount(); i++) {
            // Children that are not radio buttons are skipped.
            if (channels.getChildAt(i) instanceof RadioButton) {
                RadioButton channel = (RadioButton) channels.getChildAt(i);
                System.out.println("支付渠道: " + channel.getText() + (channel.isChecked() ? " (选中)" : ""));
            }
        }

        System.out.println("点击确认充值");
        activity.findViewById(R.id.module_wallet_btn_confirm).performClick();
        waitFor(() -> orders.get() > 0);
        // Runs whatever is still queued on the main looper before the latest toast is read.
        ShadowLooper.idleMainLooper();
        System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Each round sleeps 10 ms and then idles the main looper. After 500 rounds (about 5 s) it
     * returns without error, even if the condition is false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
