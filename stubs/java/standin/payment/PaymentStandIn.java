// Stand-in for the payment component (billing, not rebuilt): its data provider of the payment
// channels ("com.nd.sdp.component.payment:support_payment_channel") and its receiver of the
// wallet's "wallet_event_change_channel". It makes no payment: a charge order is answered unpaid
// (cancelled), one it cannot check failed; only a test's own call marks an order paid.
package standin.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.sdp.star.wallet.module.event.WalletAliPayEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import de.greenrobot.event.EventBus;

public class PaymentStandIn extends KvDataProviderBase implements AppFactory.IEventReceiver {
    private final JSONArray mChannels = new JSONArray();

    /** Registers the provider and the receiver with the host. */
    public PaymentStandIn() {
        AppFactory.instance().getDataCenter().addKvProvider(
                "com.nd.sdp.component.payment:support_payment_channel", this);
        AppFactory.instance().registerEvent("wallet_event_change_channel", this);
    }

    public PaymentStandIn addChannel(String channel, String name, String iconUrl) {
        mChannels.add(new JSONObject().fluentPut("payment_channel", channel)
                .fluentPut("channel_name", name).fluentPut("channel_pic_enable", iconUrl));
        return this;
    }

    /** The key is the query; a query naming no component gets no channel. */
    @Override
    public String getString(String key) {
        boolean named = JSON.parseObject(key).getString("source_component_id") != null;
        String value = new JSONObject().fluentPut("data", named ? mChannels : new JSONArray()).toJSONString();
        notifyChange(key, value);
        return value;
    }

    @Override
    public void onEvent(Context context, String name, MapScriptable param) {
        final int status = param.get("order_id") != null && param.get("payment_channel") != null ? 2 : 3;
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new WalletAliPayEvent(status)));
    }
}
