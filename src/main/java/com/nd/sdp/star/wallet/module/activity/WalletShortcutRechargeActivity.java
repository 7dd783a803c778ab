/*
 * Runs a quick top-up when a virtual-money balance is too low to pay an order, then passes the
 * order back for payment once the balance covers it. onCreate reads the order's amount and id from
 * the "param" extra and queries the balance. If the balance is already enough, the consume event
 * fires and the screen closes. Otherwise goods are loaded, up to three are chosen around the
 * shortfall and shown, and cash payment channels arrive through a key-value observer that builds
 * radio buttons. Confirm fetches a dynamic key, signs and creates a charge order, and the payment
 * outcome returns through EventBus; on success the bought amount is added locally and the balance
 * check repeats.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.base.UserHelper;
import com.nd.sdp.star.wallet.module.api.request.WalletServerImpl;
import com.nd.sdp.star.wallet.module.entity.CreateOrderRequestBean;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletAllGoodsInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGoodInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.module.entity.WalletChargeOrderResultInfo;
import com.nd.sdp.star.wallet.module.event.WalletAliPayEvent;
import com.nd.sdp.star.wallet.module.widget.ChannelButton;
import com.nd.sdp.star.wallet.utils.FastJsonUtil;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.security.MD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速充值页面
 */
public class WalletShortcutRechargeActivity extends Activity {

    /**
     * Bound by findViews right after setContentView; bindListeners and every network callback
     * write to these, so none of them may run before findViews.
     */
    private TextView titleView;
    private TextView hintView;
    private ImageView moneyIconView;
    private TextView leftMoneyView;
    private RecyclerView goodsRecycler;
    private Button confirmButton;
    private RadioGroup channelGroup;
    private ImageView closeView;

    /**
     * Parsed from the first balance item, then raised by amountToCharge after each confirmed
     * payment without asking the server again.
     */
    private double balance = 0;
    /**
     * Stays 0 when the intent carries no order_detail, so any balance of 0 or more already counts
     * as enough.
     */
    private double targetAmount = 0;
    /**
     * The num of the good confirmed last; onPaySuccess adds it to balance.
     */
    private double amountToCharge = 0;
    private WalletServerImpl rechargeRepository;

    /**
     * Chooses two-decimal or whole-number display in refreshBalanceText.
     */
    private boolean balanceHasDecimal = false;
    /**
     * Set from the first server channel when channels load and by the radio listener afterwards;
     * sent with the order and in the channel analytics event.
     */
    private String payChannel;
    /**
     * Null until pickSuitedGoods runs, in which case confirm only shows an error toast; afterwards
     * changed by taps in GoodsAdapter.
     */
    private ModuleWalletGoodInfo selectedGood;
    /**
     * The whole parsed "param" map; it is the payload of the consume event and the source of
     * source_component_id for the cancel result.
     */
    private MapScriptable payParams;
    /**
     * orderId is the charge order from createChargeOrder, used to query the transaction;
     * payOrderId is the id of the order being paid, reported on cancel.
     */
    private String orderId;
    private String payOrderId;
    /**
     * Provider, query key and observer are kept together so the observer can be removed both when
     * channels are queried again and in onDestroy.
     */
    private IKvDataProvider channelProvider;
    private String channelQuery;
    private IKvDataObserver channelObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_shortcut_recharge_activity);

        //注册EventBus
        EventBus.getDefault().register(this);
        rechargeRepository = new WalletServerImpl(this, true);

        // Order matters: targetAmount must be parsed before the balance reply compares against it,
        // and views must be found before listeners are bound or callbacks fill them.
        parsePayParams();
        findViews();
        bindListeners();
        loadEmoneyBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // channelObserver and channelProvider are always assigned together in loadPaymentChannels,
        // so a non-null observer means the provider is set too.
        if (channelObserver != null) {
            channelProvider.removeObserver(channelQuery, channelObserver);
        }
    }

    @Override
    public void onBackPressed() {
        // A cancel result goes out only when params were parsed; it carries result false, the
        // cancel code, the localized cancel text, the caller's source_component_id and the
        // original order id. When PayAckManager tracks that order id the result goes through its
        // pay-side ack, otherwise as a plain app-factory event; the activity finishes either way.
        if (payParams != null) {
            MapScriptable<String, Object> payResult = new MapScriptable<>();
            payResult.put("result", false);
            payResult.put("code", "PAYMENT/PAY_CANCEL");
            payResult.put("name", getResources().getString(R.string.module_wallet_pay_cancel));
            payResult.put("source_component_id", payParams.get("source_component_id"));
            payResult.put("order_id", payOrderId);
            if (PayAckManager.getInstance().isOrderUseAck(payOrderId)) {
                PayAckManager.getInstance().getPaySideAck(payOrderId).doPayResultWithoutAck(
                        "payment_event_pay_result", payResult);
            } else {
                AppFactory.instance().triggerEvent(this, "payment_event_pay_result", payResult);
            }

        }
        finish();
    }

    private void parsePayParams() {
        payParams = FastJsonUtil.json2obj(
                getIntent().getStringExtra("param"),
                MapScriptable.class);
        if (payParams != null) {
            // pay_params and order_detail are JSON text nested inside the map, so each is parsed a
            // second time; a parse failure is only logged and leaves payOrderId or targetAmount at
            // its previous value.
            if (payParams.get("pay_params") != null) {
                try {
                    JSONObject payParamsObj = new JSONObject((String) payParams.get("pay_params"));
                    payOrderId = payParamsObj.optString("order_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (payParams.get("order_detail") != null) {
                try {
                    JSONObject orderObj = new JSONObject((String) payParams.get("order_detail"));
                    // With org.json, optDouble returns NaN when "money" is missing, and every
                    // comparison against NaN is false.
                    targetAmount = orderObj.optDouble("money");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.module_wallet_tv_title);
        hintView = (TextView) findViewById(R.id.module_wallet_tv_left_hint);
        moneyIconView = (ImageView) findViewById(R.id.module_wallet_iv_money_icon);
        leftMoneyView = (TextView) findViewById(R.id.module_wallet_tv_left_money);
        goodsRecycler = (RecyclerView) findViewById(R.id.module_wallet_rv);
        confirmButton = (Button) findViewById(R.id.module_wallet_btn_confirm);
        channelGroup = (RadioGroup) findViewById(R.id.module_wallet_rg_channel);
        closeView = (ImageView) findViewById(R.id.module_wallet_iv_close);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGood != null) {
                    // The amount is saved at confirm time, so a later tap on another good does not
                    // change what onPaySuccess adds for this order.
                    amountToCharge = selectedGood.getNum();
                    createOrder(String.valueOf(selectedGood.getPrice_real()), selectedGood.getId(), payChannel);
                } else {
                    ToastUtil.show(R.string.module_wallet_recharge_error);
                }
            }
        });

        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is looked up as a view in this activity, so it must be the id of
                // one of the added ChannelButtons, or -1 from clearCheck() before new buttons.
                if (checkedId == -1) {
                    return;
                }
                ChannelButton curRadioButton = (ChannelButton) findViewById(checkedId);
                payChannel = curRadioButton.getChannel();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing behaves exactly like Back, including the cancel report.
                onBackPressed();
            }
        });
    }


    /**
     * Icon goods show in a three-column grid and plain ones as a vertical list; GridLayoutManager
     * extends LinearLayoutManager, which lets one variable hold either. An empty list leaves the
     * recycler as it was. The highlighted row is wherever pickSuitedGoods put selectedGood in the
     * list, always position 0, 1 or 2.
     */
    private void showGoods(ArrayList<ModuleWalletGoodInfo> goodsList, boolean hasIcon) {
        if (goodsList != null && goodsList.size() > 0) {
            GoodsAdapter adapter = new GoodsAdapter(this, goodsList, hasIcon);
            LinearLayoutManager layoutManager = (hasIcon) ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this);
            goodsRecycler.setLayoutManager(layoutManager);
            goodsRecycler.setAdapter(adapter);
            adapter.setSelectedIndex(goodsList.indexOf(selectedGood));
        }
    }

    /**
     * Only the first returned balance item is used. For example, with target 50 a balance of 60
     * fires the consume event and finishes, while a balance of 30 goes on to loadGoods.
     */
    private void loadEmoneyBalance() {
        rechargeRepository.queryEmoneyBalanceByCode(new WalletHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletQueryEmoneyBalanceResultInfo response) {
                handleBalanceResult(response);
            }

            public void handleBalanceResult(ModuleWalletQueryEmoneyBalanceResultInfo result) {
                if (result != null && result.getItems() != null && result.getItems().length > 0) {
                    EmoneyBalanceItem emoneyBalance = result.getItems()[0];
                    balanceHasDecimal = emoneyBalance.getIsDouble();
                    // The balance arrives as text and is parsed here; a non-numeric value throws
                    // inside the callback.
                    balance = Double.parseDouble(emoneyBalance.getBalance());
                    titleView.setText(getString(R.string.module_wallet_emoney_not_enough, emoneyBalance.getName()));
                    hintView.setText(getString(R.string.module_wallet_emoney_left, emoneyBalance.getName()));
                    ImageLoader.getInstance().displayImage(emoneyBalance.getMstrUrl(), moneyIconView);
                    refreshBalanceText();
                    // The original payParams are handed back unchanged so the caller can go on
                    // paying its order from the now sufficient balance.
                    if (balance >= targetAmount) {
                        AppFactory.instance().triggerEvent(
                                WalletShortcutRechargeActivity.this, "payment_event_consume_pay_order", payParams);
                        finish();
                    } else {
                        loadGoods();
                    }
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                BaseActivity.handleHttpError(e);
            }
        }.initDialog(rechargeRepository.getProgressView()), "CHANNEL_EMONEY");
    }

    /**
     * Called after a short balance and again after each payment that still leaves it short; every
     * run ends by reloading payment channels.
     */
    private void loadGoods() {
        rechargeRepository.queryAllGoods(0, 0, "virtualMoney",
                new WalletHttpCallback<ModuleWalletAllGoodsInfo>() {

                    @Override
                    public void onHttpSuccess(ModuleWalletAllGoodsInfo response) {
                        handleGoodsResult(response);
                    }

                    public void handleGoodsResult(ModuleWalletAllGoodsInfo result) {
                        // Whether items have icons is judged from the first row in server order,
                        // before pickSuitedGoods sorts the array.
                        boolean hasIcon = false;
                        if (result.getRows() != null && result.getRows().length > 0) {
                            if (!TextUtils.isEmpty(result.getRows()[0].getIcon())) {
                                hasIcon = true;
                            }
                        }
                        showGoods(pickSuitedGoods(result.getRows()), hasIcon);
                        loadPaymentChannels();
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        BaseActivity.handleHttpError(e);
                    }
                }.initDialog(rechargeRepository.getProgressView()));
    }

    private void loadPaymentChannels() {
        try {
            IKvDataProvider kvProvider = AppFactory.instance().getDataCenter().getKvProvider(
                    "com.nd.sdp.component.payment:support_payment_channel");
            if (kvProvider != null) {
                // The query asks for cash channels for this wallet component; its JSON text is
                // also the key the observer listens on.
                JSONObject queryParam = new JSONObject();
                queryParam.put("source_component_id", WalletEnv.getInstance().getmComponentId());
                queryParam.put("payment_channel", "CHANNEL_CASH");
                queryParam.put("payment_type", "CHANNEL_CASH");
                // The observer is added before getString, so the answer for this query key reaches
                // onChange. The key is the query JSON text itself. Each goods load replaces the
                // observer of the one before, and the last is removed at destroy.
                if (channelObserver != null) {
                    channelProvider.removeObserver(channelQuery, channelObserver);
                }
                channelProvider = kvProvider;
                channelQuery = queryParam.toString();
                channelObserver = new IKvDataObserver() {

                    @Override
                    public void onChange(KvDataProviderBase base, String key, String value) {
                        // The answer can arrive after the activity has begun finishing, when its
                        // views must no longer be touched.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject valuesJO = new JSONObject(value);
                            JSONArray channelList = valuesJO.getJSONArray("data");
                            if (channelList != null && channelList.length() >= 1) {
                                // A new answer replaces the buttons of an earlier one.
                                channelGroup.clearCheck();
                                channelGroup.removeAllViews();

                                // Example: a server list of cash A, CHANNEL_EMONEY, cash B gives
                                // only A a button, because the loop stops at the balance channel
                                // and never reaches B.
                                for (int i = 0; i < channelList.length(); i++) {
                                    final JSONObject channelItem = channelList.getJSONObject(i);
                                    String channel = channelItem.getString("payment_channel");

                                    // 遇到余额类或代付渠道时停止添加后续渠道
                                    if ("CHANNEL_EMONEY".equals(channel) ||
                                            "CHANNEL_FRIEND_PAY".equals(channel) ||
                                            "CHANNEL_EMONEY_RMB".equals(channel)) {
                                        break;
                                    }

                                    final ChannelButton tempButton = new ChannelButton(WalletShortcutRechargeActivity.this);
                                    tempButton.setButtonDrawable(R.drawable.module_wallet_recharge_rb_button_icon);
                                    tempButton.setBackgroundResource(R.drawable.module_wallet_recharge_rb_bg_selector);
                                    tempButton.setChannelButton(i, channelItem.getString("payment_channel"),
                                            channelItem.getString("channel_pic_enable"),
                                            channelItem.getString("channel_name"));

                                    // Each button after the first is preceded by a 2-pixel
                                    // separator, so separators only ever sit between two added
                                    // buttons.
                                    if (i > 0) {
                                        View lineView = new View(WalletShortcutRechargeActivity.this);
                                        lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                        lineView.setBackgroundResource(R.drawable.module_wallet_recharge_line);
                                        channelGroup.addView(lineView, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                                    }
                                    channelGroup.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                }

                                // payChannel is taken from the first server item directly, without
                                // waiting for the check listener to fire. When that item is itself a
                                // balance or friend-pay channel, no button was added and there is
                                // nothing to pay with.
                                if (channelGroup.getChildCount() > 0) {
                                    JSONObject firstItem = channelList.getJSONObject(0);
                                    payChannel = firstItem.getString("payment_channel");
                                    channelGroup.check(0);
                                } else {
                                    confirmButton.setEnabled(false);
                                }

                            } else {
                                // An empty channel list, like a malformed answer below, leaves
                                // confirm disabled because nothing can be paid with.
                                confirmButton.setEnabled(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            confirmButton.setEnabled(false);
                        }
                    }
                };
                kvProvider.addObserver(channelQuery, channelObserver);
                kvProvider.getString(queryParam.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Sorts the array in place by num, largest first, then walks down while each good still covers
     * the shortfall. The chosen index is the smallest good that covers it, or the largest good
     * when none does. Up to three neighbours are returned. Example: nums 100, 50, 20, 10 with
     * shortfall 15 stop at index 2, return 100, 50, 20 and select 20; with shortfall 5 the index
     * reaches 3, returning 50, 20, 10 and selecting 10.
     */
    private ArrayList<ModuleWalletGoodInfo> pickSuitedGoods(ModuleWalletGoodInfo[] goods) {
        ArrayList<ModuleWalletGoodInfo> goodList = new ArrayList<>();
        if (goods != null && goods.length > 0) {
            Arrays.sort(goods, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByNum((ModuleWalletGoodInfo) o1, (ModuleWalletGoodInfo) o2);
                }

                public int compareByNum(ModuleWalletGoodInfo o1, ModuleWalletGoodInfo o2) {
                    // A larger num sorts earlier, giving descending order.
                    return o2.getNum() - o1.getNum();
                }
            });

            int size = goods.length;
            int suitedGoodsIndex = -1;
            double needToRecharge = targetAmount - balance;
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    suitedGoodsIndex = 0;
                } else {
                    // Once one good falls below the shortfall every later one does too, because of
                    // the descending sort, so the previous good is the smallest that still covers
                    // it.
                    if (goods[i].getNum() - needToRecharge < 0) {
                        // 如果某个商品的数量已经小于需要充值的数量了，那么拿上一个商品来做文章
                        suitedGoodsIndex = i - 1;
                        break;
                    } else {
                        suitedGoodsIndex = i;
                    }
                }
            }

            // For indexes 0 and 1 the window is the first up to three goods; from index 2 on it is
            // the chosen good and the two before it, so the chosen good is always last there.
            if (suitedGoodsIndex >= 0) {
                if (suitedGoodsIndex == 0) {
                    // 最接近值是数组中的第一个商品
                    goodList.add(goods[0]);
                    if (size == 2) {
                        goodList.add(goods[1]);
                    } else if (size > 2) {
                        goodList.add(goods[1]);
                        goodList.add(goods[2]);
                    }
                } else if (suitedGoodsIndex == 1) {
                    // 最接近值是数组中的第二个商品
                    goodList.add(goods[0]);
                    goodList.add(goods[1]);
                    if (size > 2) {
                        goodList.add(goods[2]);
                    }
                } else {
                    // 最接近值是数组中的其它商品
                    goodList.add(goods[suitedGoodsIndex - 2]);
                    goodList.add(goods[suitedGoodsIndex - 1]);
                    goodList.add(goods[suitedGoodsIndex]);
                }

                // showGoods looks up this object in the returned list to set the highlighted row.
                selectedGood = goods[suitedGoodsIndex];
            }
        }

        return goodList;
    }

    /**
     * Confirm stays disabled from here until the order is created or a request fails, which keeps
     * a second tap from starting a parallel order. The order is made in two requests: a dynamic
     * key first, then the signed charge order.
     */
    private void createOrder(String amount, String goodId, final String payChannel) {
        confirmButton.setEnabled(false);
        final CreateOrderRequestBean param = new CreateOrderRequestBean();

        param.setUid(String.valueOf(UserHelper.getCurrentUserId()));
        param.setClient_ip(NetworkUtil.getLocalIpAddress(WalletShortcutRechargeActivity.this));
        param.setPay_source(2);
        param.setChannel(payChannel);
        param.setGood_id(goodId);
        param.setAmount(amount);

        rechargeRepository.getDynamicKey(new WalletHttpCallback<ModuleWalletGetDynamicKeyResultInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo response) {
                handleDynamicKey(response);
            }

            public void handleDynamicKey(ModuleWalletGetDynamicKeyResultInfo result) {
                if (isFinishing()) {
                    return;
                }

                String dynamickey = result.getKey();

                // The digest covers channel, client ip, good id, pay source and uid concatenated
                // in this fixed order with the key last; changing the order or any field changes
                // the signature.
                String signValue = MD5.getMD5(
                        param.getChannel() +
                                param.getClient_ip() +
                                param.getGood_id() +
                                param.getPay_source() +
                                param.getUid() +
                                dynamickey);

                // The amount is not part of the signature and is cleared after signing, so the
                // request goes out identified by good id alone.
                param.setAmount("");
                param.setSign(signValue);

                rechargeRepository.createChargeOrder(param, new WalletHttpCallback<WalletChargeOrderResultInfo>() {

                    @Override
                    public void onHttpSuccess(WalletChargeOrderResultInfo response) {
                        handleChargeOrder(response);
                    }

                    public void handleChargeOrder(WalletChargeOrderResultInfo result) {
                        if (isFinishing()) {
                            return;
                        }
                        MapScriptable<String, String> whereParam = new MapScriptable<>();
                        // The event carries the channel the server put on the order, which is not
                        // necessarily payChannel.
                        whereParam.put("payment_channel", result.getPayment_channel());
                        whereParam.put("source_component_id", WalletEnv.getInstance().getmComponentId());

                        orderId = result.getOrder_id();
                        whereParam.put("order_id", result.getOrder_id());

                        AppFactory.instance().triggerEvent(WalletShortcutRechargeActivity.this, "wallet_event_change_channel", whereParam);

                        // Both reports read payChannel and selectedGood as they are now, after the
                        // order returned.
                        reportChargeEvent();
                        reportChannelEvent();
                        confirmButton.setEnabled(true);
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        e.printStackTrace();
                        BaseActivity.handleHttpError(e);
                        confirmButton.setEnabled(true);
                    }
                }.initDialog(rechargeRepository.getProgressView()));
            }

            @Override
            public void onHttpFail(Exception e) {
                BaseActivity.handleHttpError(e);
                e.printStackTrace();
                confirmButton.setEnabled(true);
            }
        }.initDialog(rechargeRepository.getProgressView()));
    }

    /**
     * Sends an app-factory analytics event recording the chosen payment channel, once for each
     * order created.
     */
    private void reportChannelEvent() {
        // 选择渠道事件统计
        MapScriptable table = new MapScriptable();
        // 操作名称
        table.put("operate_name", "onEventValue");
        // 事件名称
        table.put("operate_param", "wallet_coin_charge_event");
        // 上报的map的key
        Map<String, String> map = new HashMap<>();
        map.put("action", "充值-支付方式");
        map.put("charge_channel", payChannel);
        table.put("operate_param_map", map);
        // 上报的map的value
        table.put("operate_param_value", payChannel);

        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", table);
    }

    private void reportChargeEvent() {
        // 充值额度事件
        MapScriptable table = new MapScriptable();
        // 操作名称
        table.put("operate_name", "onEventValue");
        // 事件名称
        table.put("operate_param", "wallet_coin_charge_event");
        // 上报的map的key
        Map<String, String> map = new HashMap<>();
        map.put("action", "充值-充值金额");
        // The value is the good's num and price_real joined by a hyphen.
        map.put("charge_num", selectedGood.getNum() + "-" + selectedGood.getPrice_real());
        table.put("operate_param_map", map);
        // 上报的map的value
        table.put("operate_param_value", selectedGood);

        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", table);
    }

    /**
     * Each pay-outcome handler re-enables confirm so the user can try again.
     */
    private void onPayWaiting() {
        ToastUtil.show(R.string.module_wallet_pay_waiting);
        confirmButton.setEnabled(true);
    }

    private void onPayCancel() {
        ToastUtil.show(R.string.module_wallet_pay_cancel);
        confirmButton.setEnabled(true);
    }

    private void onPayFail() {
        ToastUtil.show(R.string.module_wallet_pay_fail);
        confirmButton.setEnabled(true);
    }

    /**
     * Example: balance 30, target 50 and a bought num of 20 give 50, which fires the consume event
     * and finishes; a num of 10 gives 40, and goods are picked again for the remaining 10.
     */
    private void onPaySuccess() {
        balance += amountToCharge;
        refreshBalanceText();
        if (balance >= targetAmount) {
            AppFactory.instance().triggerEvent(getApplicationContext(), "payment_event_consume_pay_order", payParams);
            finish();
        } else {
            loadGoods();
        }
    }

    private void refreshBalanceText() {
        // Uses the default locale; with no decimals 12.5 is shown as 13, since Formatter rounds
        // half up.
        String text = (balanceHasDecimal) ? String.format("%.2f", balance) : String.format("%.0f", balance);
        leftMoneyView.setText(text);
    }

    /**
     * EventBus calls this on the main thread by its method name. Status 0 is checked against the
     * server by orderId before success counts; 1 is waiting, 2 is cancel, and 3 or any other value
     * is a failure.
     */
    public void onEventMainThread(WalletAliPayEvent event) {
        switch (event.getPayStatus()) {
            case 0:
                rechargeRepository.queryTransactionMap(orderId, new WalletHttpCallback<HashMap>() {
                    @Override
                    public void onHttpSuccess(HashMap response) {
                        handlePayResult(response);
                    }

                    public void handlePayResult(HashMap result) {
                        if (isFinishing()) return;
                        // The "result" entry is unboxed to a boolean, and on false "message" is
                        // shown as the toast text.
                        boolean status = (Boolean) result.get("result");
                        if (status) {
                            onPaySuccess();
                        } else {
                            String mes = result.get("message").toString();
                            ToastUtil.show(mes);
                            onPayFail();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        ToastUtil.show(e, R.string.module_wallet_pay_failed);
                        onPayFail();
                    }
                }.initDialog(rechargeRepository.getProgressView()));
                break;

            case 1:
                onPayWaiting();
                break;

            case 2:
                onPayCancel();
                break;

            case 3:
                onPayFail();
                break;

            default:
                onPayFail();
                break;
        }
    }


    /**
     * Every row uses the same layout, chosen by hasIcon. selectedIndex marks one row; a tap moves
     * it, rebinds all rows with notifyDataSetChanged and also writes the activity's selectedGood.
     * An index of -1 from indexOf marks no row.
     */
    class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private ArrayList<ModuleWalletGoodInfo> goodsList;
        private boolean hasIcon = false;
        private int selectedIndex = 0;

        public GoodsAdapter(Context ctx, ArrayList<ModuleWalletGoodInfo> goodsList, boolean hasIcon) {
            this.context = ctx;
            this.goodsList = goodsList;
            this.hasIcon = hasIcon;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (hasIcon) {
                return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.module_wallet_recharge_icon_item, parent, false));
            } else {
                return new NoIconViewHolder(LayoutInflater.from(context).inflate(R.layout.module_wallet_recharge_no_icon_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ModuleWalletGoodInfo data = goodsList.get(position);

            if (holder instanceof IconViewHolder) {
                IconViewHolder iconHolder = (IconViewHolder) holder;
                ImageLoader.getInstance().displayImage(data.getIcon(), iconHolder.icon,
                        new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(R.drawable.moudle_wallet_recharge_pic_normal)
                                .showImageOnFail(R.drawable.module_wallet_recharge_pic_fail).build());

                // Example: name A, price 6 and unit U show as A(6.00U).
                iconHolder.priceText.setText(String.format("%s(%.2f%s)", data.getName(), data.getPrice(), data.getUnit()));
                iconHolder.checkedIcon.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

                iconHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        selectedGood = data;
                    }
                });
            } else {
                NoIconViewHolder noIconHolder = (NoIconViewHolder) holder;

                noIconHolder.valueText.setText(data.getName());
                noIconHolder.priceText.setText(String.format("%.2f%s", data.getPrice(), data.getUnit()));
                // The selected row is shown by the item's selected state plus the selected
                // colours; the else branch must reset them because recycled rows keep the colours
                // of their last bind.
                noIconHolder.itemView.setSelected(selectedIndex == position);

                if (selectedIndex == position) {
                    noIconHolder.lineView.setBackgroundColor(getResources().getColor(R.color.module_wallet_recharge_item_line_selected_color));
                    noIconHolder.priceText.setTextColor(getResources().getColor(R.color.module_wallet_text_color7));
                    noIconHolder.valueText.setTextColor(getResources().getColor(R.color.module_wallet_text_color7));
                } else {
                    noIconHolder.lineView.setBackgroundColor(getResources().getColor(R.color.module_wallet_recharge_item_line_normal_color));
                    noIconHolder.priceText.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                    noIconHolder.valueText.setTextColor(getResources().getColor(R.color.module_wallet_text_color1));
                }

                noIconHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        selectedGood = data;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return goodsList == null ? 0 : goodsList.size();
        }

        /**
         * Called by showGoods once after setAdapter so the preselected good is highlighted.
         */
        public void setSelectedIndex(int checkedIndex) {
            selectedIndex = checkedIndex;
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the views of one grid item, looked up once when the row is inflated.
     */
    private class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView priceText;
        public ImageView checkedIcon;

        public IconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.module_wallet_iv_icon);
            priceText = (TextView) itemView.findViewById(R.id.module_wallet_tv_price);
            checkedIcon = (ImageView) itemView.findViewById(R.id.module_wallet_iv_checked);
        }
    }

    /**
     * Holds the views of one list row: value text, price text and the bottom line whose colour
     * marks selection.
     */
    private class NoIconViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText;
        public TextView valueText;
        public View lineView;

        public NoIconViewHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.module_wallet_tv_price);
            valueText = (TextView) itemView.findViewById(R.id.module_wallet_tv_value);
            lineView = itemView.findViewById(R.id.module_wallet_view_line);
        }
    }
}
