/*
 * Implements WalletApi by turning each wallet operation into an HTTP call made through a
 * WalletCommandHelper. Most public methods first check network state with NetworkUtil, then wrap a
 * GET or POST in an anonymous SecureStarRequest whose execute simply calls its typed request
 * method, and hand that object together with the caller's callback to commandHelper.doHttpCommand.
 * Sensitive bodies are serialized to JSON, passed through CryptoUtil.encryptByPublicKey with an
 * embedded key string and Base64-encoded by toRsaData, and the password-check reply is reversed by
 * parsePasswordCheckResult. Withdrawal and third-account changes also carry an MD5 signature built
 * by buildSignContent, and many GETs receive their inputs by writing named values into BaseParam's
 * global store immediately before the call.
 */
package com.nd.sdp.star.wallet.module.api.request;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.R;
import com.nd.sdp.star.wallet.crypto.CryptoUtil;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailOrderItem;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailResultInfo;
import com.nd.sdp.star.wallet.module.entity.CommonRsaData;
import com.nd.sdp.star.wallet.module.entity.CreateOrderRequestBean;
import com.nd.sdp.star.wallet.module.entity.GetOrderDetailRequestParam;
import com.nd.sdp.star.wallet.module.entity.LoveDonateQueryParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletAllGoodsInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletBaseResult;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletCheckSmsCodeParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletEditThirdAccountParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletExemptPwdInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletFindPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletSetttingPasswordBean;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletUpdateExemptPwdParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletUpdateExemptPwdResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.module.entity.PersonalDonateResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryEmoneyBalanceOldResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryOrderStatusResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryPersonalDonateAmountResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryWithrawResultInfoV02;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountResult;
import com.nd.sdp.star.wallet.module.entity.WalletChargeOrderResultInfo;
import com.nd.sdp.star.wallet.module.entity.WithdrawParam;
import com.nd.sdp.star.wallet.module.widget.LoadingDialog;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderParam;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderResultInfo;
import com.nd.sdp.star.wallet.utils.Base64Utils;
import com.nd.sdp.star.wallet.utils.BaseParam;
import com.nd.sdp.star.wallet.utils.FastJsonUtil;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.URLConstants;
import com.nd.sdp.star.wallet.utils.WalletCommandHelper;
import com.nd.sdp.star.wallet.utils.WalletHttpCallback;
import com.nd.smartcan.commons.util.security.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each operation is asynchronous from the caller's view: the method returns after queuing the
 * request, and the result or error reaches the WalletHttpCallback through the command helper. Both
 * fields are set once in a constructor and shared by every request the instance issues.
 */
public class WalletServerImpl implements WalletApi {
    /**
     * Runs every request built here; it also owns the loading dialog returned by getProgressView.
     */
    private WalletCommandHelper commandHelper = null;
    /**
     * Used for network checks, for building the command helper, and for the resource string in
     * queryTransactionMap's offline error.
     */
    private Context context;

    /**
     * Builds the command helper with its default loading-dialog behaviour; use the two-argument
     * constructor to choose whether a dialog is shown.
     */
    public WalletServerImpl(Context context) {
        this.context = context;
        commandHelper = new WalletCommandHelper(this.context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Same as the one-argument constructor, except that the helper is told up front whether to
     * show a loading dialog while requests run.
     */
    public WalletServerImpl(Context context, boolean isShowLoadingDialog) {
        this.context = context;
        commandHelper = new WalletCommandHelper(this.context, isShowLoadingDialog);
    }

    @Override
    public LoadingDialog getProgressView() {
        // Returns the helper's dialog, so the caller and every request made by this instance share
        // the same dialog.
        return commandHelper.getDialog();
    }

    @Override
    public void setTestMode(boolean isShowLoadingDialog) {
        // Despite its name, this only toggles whether later requests show the loading dialog;
        // nothing else about the requests changes.
        commandHelper.setShowLoadingDialog(isShowLoadingDialog);
    }

    @Override
    public void setPaymentPassword(final ModuleWalletSetttingPasswordBean param, WalletHttpCallback<Void> callback) {
        // If the network check fails, no request is built and this method does not call the
        // callback itself. The same guard is used by most operations below.
        if (NetworkUtil.checkNetWorkState(context)) {
            // The anonymous request keeps the parameter as a captured final variable, so the
            // caller should not change the bean after this call until the request has run.
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                Void request() throws Exception {
                    // The password bean is never posted as plain JSON; toRsaData encrypts it and
                    // the POST carries only the Base64 ciphertext wrapped in CommonRsaData.
                    CommonRsaData data = toRsaData(param);
                    return getDao().doPost(URLConstants.MODULE_WALLET_SET_PAY_PASSWORD, data, null, Void.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryIsSetPassword(WalletHttpCallback<ModuleWalletQueryIsSetPasswordResultInfo> callback) {
        // Plain GET with no parameters and no encryption; the response is mapped straight onto
        // ModuleWalletQueryIsSetPasswordResultInfo.
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                ModuleWalletQueryIsSetPasswordResultInfo request() throws Exception {

                    // A null parameter map is passed, so the request carries no per-call inputs
                    // from this method.
                    return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_IS_SETPASSWORD_YET, null, ModuleWalletQueryIsSetPasswordResultInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void getDynamicKey(WalletHttpCallback<ModuleWalletGetDynamicKeyResultInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                ModuleWalletGetDynamicKeyResultInfo request() throws Exception {

                    // Unencrypted GET; the reply type is mapped directly, with no decryption step
                    // like the one parsePasswordCheckResult applies.
                    return getDao().doGet(URLConstants.MODULE_WALLET_GET_DYNAMIC_KEY, null, ModuleWalletGetDynamicKeyResultInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryEmoneyBalance(WalletHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo> callback) {
        // Delegates with a null code, which queryEmoneyBalanceByCode turns into an empty moneyCode
        // value.
        queryEmoneyBalanceByCode(callback,null);
    }

    /**
     * Not declared in WalletApi here, so it is reachable only through this concrete class.
     */
    public void queryOrderStatus(final String orderId,WalletHttpCallback<QueryOrderStatusResultInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                QueryOrderStatusResultInfo request() throws Exception {

                    // The order id goes into BaseParam's global store rather than into the doGet
                    // parameter map; it is written inside request so it is set just before the GET
                    // that follows, not when the method is called.
                    BaseParam.putGlobal("_wallet_orderId", orderId);
                    return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_ORDER_STATUS, null, QueryOrderStatusResultInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryAllGoods(final int page, final int rows,final String productCode,WalletHttpCallback<ModuleWalletAllGoodsInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                ModuleWalletAllGoodsInfo request() throws Exception {
                    // Page, row count and product code are written to the global store under fixed
                    // names right before the GET; two overlapping calls both write the same names,
                    // so the values in the store are whichever call wrote last.
                    BaseParam.putGlobal("goodPage", page);
                    BaseParam.putGlobal("goodRows", rows);
                    BaseParam.putGlobal("product_code", productCode);
                    return getDao().doGet(URLConstants.MODUEL_WALLET_GETALL_GOODSLIST, null, ModuleWalletAllGoodsInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void createChargeOrder(final CreateOrderRequestBean param, WalletHttpCallback<WalletChargeOrderResultInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                WalletChargeOrderResultInfo request() throws Exception {
                    // Unlike the password operations, the order bean is posted unencrypted; the
                    // body is the bean itself.
                    return getDao().doPost(URLConstants.MODULE_WALLET_CREATE_ORDER, param, null, WalletChargeOrderResultInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void checkPaymentPassword(final ModuleWalletPaymentPasswordCheckParam param, WalletHttpCallback<PasswordCheckResult> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                PasswordCheckResult request() throws Exception {

                    // The check parameters are encrypted exactly as in setPaymentPassword before
                    // posting.
                    CommonRsaData data = toRsaData(param);
                    // The reply is read as a raw map rather than a typed bean, because the useful
                    // part is an encrypted string that has to be decrypted first.
                    HashMap<String,String> hashMap = getDao().doPost(URLConstants.MODULE_WALLET_CHECK_PAYMENT_PASSWORD, data, null, HashMap.class);
                    // Only the data entry is used; it is expected to hold Base64 ciphertext, and
                    // parsePasswordCheckResult turns it into a PasswordCheckResult.
                    String summary = hashMap.get("data");
                    return parsePasswordCheckResult(summary);
                }
            }, callback);
        }
    }

    /**
     * Reverses toRsaData for the password-check reply: Base64-decodes the summary, runs it through
     * CryptoUtil.decryptByPublicKey with the embedded key, and reads five fields from the
     * resulting JSON. Any failure along the way, including a missing field or a summary that does
     * not decode, is logged and rethrown as one generic Exception, so callers cannot tell decode,
     * decrypt and JSON errors apart.
     */
    private PasswordCheckResult parsePasswordCheckResult(String summary) throws Exception {
        PasswordCheckResult data = new PasswordCheckResult();
        try {
            // The same key string as in toRsaData; the two must stay identical for the requests
            // and the replies to line up.
            String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+SJMkWLJ/NiKL6NRsIsjvdzyu\navEnbv+WzsHENko5AFGshfAbmjp19AJ/iaW0Jg1xu0XeEigT4UtnkTEuho8lEgRy\nULltedWgUprEGIwIHnAbJ1GJZCe3NtasaaleOPU67UkkQ9fKGXMujiCUTq1dTnd7\ntOosAeWrPpnOnx6gyQIDAQAB\n";
            // The key string is decrypted with only when its MD5 digest equals this fixed value.
            // If it does not match, the method returns an empty PasswordCheckResult with none of
            // its fields set, and does not throw.
            if ("e5dc2de2a2cc7a63d32acdcd50957bbe".equals(MD5.getMD5(key))) {
                long start = System.currentTimeMillis();
                Log.d("decryptData", "======开始解密======");

                // The start time and the log line after the call record, in milliseconds, how long
                // decryption took.
                byte[] encrytData = CryptoUtil.decryptByPublicKey(Base64Utils.decode(summary), key);
                Log.d("decryptData", "======解密结束======时间为：" + (System.currentTimeMillis() - start));

                // The decrypted bytes are turned into a String with the platform default charset,
                // and then parsed as a JSON object.
                String str = new String(encrytData);
                JSONObject obj = new JSONObject(str);
                // getInt and getBoolean throw if a key is missing or has the wrong type, and the
                // catch below then turns that into the generic failure.
                data.setCurrent_wrong_times(obj.getInt("current_wrong_times"));
                data.setLeft_times(obj.getInt("left_times"));
                data.setRemain_time(obj.getInt("remain_time"));
                data.setLock(obj.getBoolean("lock"));
                data.setPass(obj.getBoolean("pass"));
            }
            // On success this holds the decrypted counters and flags; on a digest mismatch it is
            // the untouched new instance.
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception goes only to printStackTrace; the thrown Exception carries
            // just the fixed message and no cause.
            throw new Exception("密文解密失败！");
        }
    }

    @Override
    public void checkFindPaymentPassword(final ModuleWalletFindPaymentPasswordCheckParam param, WalletHttpCallback<Void> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                Void request() throws Exception {
                    // Encrypted the same way as setPaymentPassword, then posted; the Void reply
                    // type means the callback receives no payload.
                    CommonRsaData data = toRsaData(param);
                    return getDao().doPost(URLConstants.MODULE_WALLET_FIND_PAYMENT_PASSWORD, data, null, Void.class);
                }
            }, callback);
        }
    }

    @Override
    public void checkSmsCode(final ModuleWalletCheckSmsCodeParam param, WalletHttpCallback<Void> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                Void request() throws Exception {

                    // Posted unencrypted, as the plain bean, to the bind-mobile SMS check
                    // endpoint.
                    return getDao().doPost(URLConstants.MODULE_WALLET_BIND_MOBILE_SMS_CHECK, param, null, Void.class);
                }
            }, callback);
        }
    }

    @Override
    public void bindSmsCode(final ModuleWalletCheckSmsCodeParam param, WalletHttpCallback<Void> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                Void request() throws Exception {
                    // Same parameter type as checkSmsCode, but sent to the modify-mobile SMS check
                    // endpoint; the body is likewise not encrypted.
                    return getDao().doPost(URLConstants.MODULE_WALLET_MODIFY_MOBILE_SMS_CHECK, param, null, Void.class);
                }
            }, callback);
        }
    }

    @Override
    public void payOrder(final PayOrderParam param, WalletHttpCallback<PayOrderResultInfo> callBack) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                PayOrderResultInfo request() throws Exception {

                    // The pay-order parameters are encrypted by toRsaData, so only ciphertext is
                    // sent, and the reply is mapped straight onto PayOrderResultInfo.
                    CommonRsaData data = toRsaData(param);
                    return getDao().doPost(URLConstants.MODULE_WALLET_PAY_CONSUME_ORDER, data, null, PayOrderResultInfo.class);

                }
            }, callBack);
        }
    }

    public void queryBillDetailList(final GetOrderDetailRequestParam param, WalletHttpCallback<BillNoDetailResultInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                BillNoDetailResultInfo request() throws Exception {
                    // Seven filter values from the request bean are copied into the global store
                    // under orderdetail_ names before the GET; a value left unset on the bean is
                    // still written, as whatever its getter returns.
                    BaseParam.putGlobal("orderdetail_page",param.getPage());
                    BaseParam.putGlobal("orderdetail_rows",param.getRows());
                    BaseParam.putGlobal("orderdetail_year",param.getYear());
                    BaseParam.putGlobal("orderdetail_month",param.getMonth());
                    BaseParam.putGlobal("orderdetail_type",param.getOrderType());
                    BaseParam.putGlobal("orderdetail_operateType",param.getOperateType());
                    BaseParam.putGlobal("orderdetail_channel",param.getChannel());
                    // The GET itself passes no parameter map; the filters above are the only
                    // inputs this method supplies.
                    return getDao().doGet(URLConstants.MODULE_WALLET_GET_ORDER_LIST, null, BillNoDetailResultInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryBillDetail(final String orderId,WalletHttpCallback<BillNoDetailOrderItem> callback) {


        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                BillNoDetailOrderItem request() throws Exception {
                    // Uses the key orderId, while queryOrderStatus uses _wallet_orderId and
                    // queryTransactionMap uses order_Id, so each endpoint reads its own global
                    // entry.
                    BaseParam.putGlobal("orderId",orderId);
                    return getDao().doGet(URLConstants.MODULE_WALLET_GET_ORDER_DETAIL, null, BillNoDetailOrderItem.class);
                }
            }, callback);
        }

    }

    @Override
    public void queryExemptPassword(final String code, WalletHttpCallback<ModuleWalletExemptPwdInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                ModuleWalletExemptPwdInfo request() throws Exception {
                    // The code is stored as _code for the exemption-config GET; this method does
                    // no null check on it.
                    BaseParam.putGlobal("_code", code);
                    return getDao().doGet(URLConstants.MODULE_WALLET_EXEMPT_PWD_CONFIG, null, ModuleWalletExemptPwdInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void updateExemptPassword(final ModuleWalletUpdateExemptPwdParam param, WalletHttpCallback<ModuleWalletUpdateExemptPwdResultInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {

                    return request();
                }

                ModuleWalletUpdateExemptPwdResultInfo request() throws Exception {
                    // The update bean is encrypted like the password beans before the POST.
                    CommonRsaData data = toRsaData(param);
                    return getDao().doPost(URLConstants.MODULE_WALLET_UPDATE_EXEMPT_PWD_CONFIG, data, null, ModuleWalletUpdateExemptPwdResultInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryWithdrawResult(final String withdrawType, WalletHttpCallback<QueryWithrawResultInfoV02> callback){
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                QueryWithrawResultInfoV02 request() throws Exception {
                    // Stored as withdraw_type; withdraw writes the same global name, so the value
                    // in the store is whichever of the two calls ran last.
                    BaseParam.putGlobal("withdraw_type",withdrawType);
                    return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_WITHDRAW_RESULT, null, QueryWithrawResultInfoV02.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryTransactionMap(final String orderId,WalletHttpCallback<HashMap> callback){
        // Unlike the other operations, this method reports failures itself: if offline, onFail
        // receives an Exception carrying the localized network-error string.
        if(!NetworkUtil.isNetworkConnected(context)){
            callback.onFail(new Exception(context.getResources().getString(R.string.module_wallet_net_work_err)));
        }else if(orderId == null || "".equals(orderId)){
            callback.onFail(new Exception(""));
        }else{
            // Written when the method is called, not inside request, so a later call to this
            // method can overwrite order_Id before an earlier queued request runs.
            BaseParam.putGlobal("order_Id", orderId);
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                HashMap request() throws Exception {
                    return getDao().doGet(URLConstants.MODULE_WALLET_VERIFY_ORDER_REQUEST, null, HashMap.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryOrderMap(final String area,final String number,WalletHttpCallback<HashMap> callback){
        if(NetworkUtil.checkNetWorkState(context)){
            // A fresh BaseParam instance is used here as the POST body holding area and number,
            // not the global store used by the GETs.
            BaseParam param = new BaseParam();
            param.put("area",area);
            param.put("number",number);
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                HashMap request() throws Exception {
                    // The reply is returned as a raw HashMap, so callers read its keys themselves.
                    return getDao().doPost(URLConstants.MODULE_WALLET_CHECK_MOBILE,param,null,HashMap.class);
                }
            }, callback);
        }
    }

    @Override
    public void withdraw(final String withdrawType,final String key ,final WithdrawParam param,
                         WalletHttpCallback<ModuleWalletBaseResult> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                // Builds a signed, encrypted withdrawal. For example, with ciphertext C and key K
                // the signed string is biz_content=C&sign_type=MD5&key=K, and the body sent is
                // biz_content=C, sign_type=MD5, sign_v2 set to the MD5 of that string.
                ModuleWalletBaseResult request() throws Exception {
                    // Must be written before the POST below, since the type is passed only through
                    // the global store.
                    BaseParam.putGlobal("withdraw_type",withdrawType);
                    CommonRsaData data = toRsaData(param);
                    // The map that is posted; it receives sign_v2 only after the signature has
                    // been computed from the other map.
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("biz_content", data.getData());
                    maps.put("sign_type", "MD5");
                    // A separate copy of the same two fields is given to buildSignContent, which
                    // removes sign and sign_v2 from the map it is passed, so the body map is not
                    // changed while signing.
                    Map<String, Object> baseParams = new HashMap<>();
                    baseParams.put("biz_content", data.getData());
                    baseParams.put("sign_type", "MD5");
                    // 去stringA
                    String stringA = buildSignContent(baseParams,key);
                    // The signature is the MD5 of the sorted field string plus the caller's key;
                    // the key itself is never put in the body.
                    maps.put("sign_v2", MD5.getMD5(stringA));
                    // The signed map is posted as the body; the reply is mapped to
                    // ModuleWalletBaseResult.
                    return getDao().doPost(URLConstants.MODULE_WALLET_QUERY_WITHDRAW_RESULT_POST, maps, null, ModuleWalletBaseResult.class);
                }
            }, callback);
        }
    }

    /**
     * 把对象转换成要传送给服务器的数据格式
     */
    private CommonRsaData toRsaData(final Object obj) throws Exception {
        // Serializes the object with FastJsonUtil, encrypts the JSON bytes with the embedded key,
        // and stores the Base64 text in a new CommonRsaData. If the key digest check fails, the
        // returned object is created but its data is never set, so callers then post or sign
        // whatever getData returns for an unset object.
        CommonRsaData data = null;
        String jsonStr;
        try {
            // Any serialization or encryption error is printed and rethrown unchanged, so each
            // request method sees the original exception.
            jsonStr = FastJsonUtil.obj2json(obj);
            data = new CommonRsaData();
            //数据加密传输
            String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+SJMkWLJ/NiKL6NRsIsjvdzyu\navEnbv+WzsHENko5AFGshfAbmjp19AJ/iaW0Jg1xu0XeEigT4UtnkTEuho8lEgRy\nULltedWgUprEGIwIHnAbJ1GJZCe3NtasaaleOPU67UkkQ9fKGXMujiCUTq1dTnd7\ntOosAeWrPpnOnx6gyQIDAQAB\n";

            // Guards encryption with the same digest comparison as parsePasswordCheckResult;
            // changing the key string without updating this value silently disables encryption.
            if ("e5dc2de2a2cc7a63d32acdcd50957bbe".equals(MD5.getMD5(key))) {
                // getBytes uses the platform default charset, which has to match how the server
                // decodes the JSON.
                byte[] encrytData = CryptoUtil.encryptByPublicKey(jsonStr.getBytes(), key);
                String base64 = Base64Utils.encode(encrytData);
                data.setData(base64);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // Returns a CommonRsaData whose data holds the Base64 ciphertext, ready to be posted whole
        // or to have getData put into a signed map.
        return data;
    }

    @Override
    public void queryEmoneyBalanceOld(WalletHttpCallback<QueryEmoneyBalanceOldResultInfo> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                QueryEmoneyBalanceOldResultInfo request() throws Exception {
                    // Unencrypted GET with no parameters, mapped to the older balance result type.
                    return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_EMONEY_OLD, null, QueryEmoneyBalanceOldResultInfo.class);
                }
            }, callback);
        }
    }

    public void queryPersonalDonateTotal(WalletHttpCallback<QueryPersonalDonateAmountResultInfo> callback){
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                QueryPersonalDonateAmountResultInfo request() throws Exception {
                    // No parameters are supplied; the reply is mapped straight onto the personal
                    // donation total.
                    return getDao().doGet(URLConstants.MODULE_WALLET_LOVE_FOUNDATION_QUERY_PERSONAL_TOTAL, null, QueryPersonalDonateAmountResultInfo.class);
                }
            }, callback);
        }
    }

    public void queryPersonalDonateDetails(final LoveDonateQueryParam param, WalletHttpCallback<PersonalDonateResultInfo> callback){
        if(NetworkUtil.checkNetWorkState(context)){
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                PersonalDonateResultInfo request() throws Exception {
                    // Year, month, currency and channel are stored under love_ names, but page and
                    // rows go under the plain names offset and limit.
                    BaseParam.putGlobal("love_year", param.getYear());
                    BaseParam.putGlobal("love_month", param.getMonth());
                    BaseParam.putGlobal("love_currency", param.getCurrency());
                    BaseParam.putGlobal("love_channel", param.getChannel());
                    // The page number is stored as offset as it stands; no conversion from page to
                    // item offset is done here.
                    BaseParam.putGlobal("offset", param.getPage());
                    BaseParam.putGlobal("limit", param.getRows());
                    return getDao().doGet(URLConstants.MODULE_WALLET_LOVE_FOUND_QUERY_ALLDONATE_DETAILS, null, PersonalDonateResultInfo.class);
                }
            }, callback);
        }
    }

    public void queryConditions(WalletHttpCallback<BillNoDetailResultInfo> callback){
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                BillNoDetailResultInfo request() throws Exception {
                    // Fetches the filter conditions and maps them onto the same result type as
                    // queryBillDetailList.
                    return getDao().doGet(URLConstants.MODULE_WALLET_CONDITIONS, null, BillNoDetailResultInfo.class);
                }
            }, callback);
        }
    }

    @Override
    public void queryThirdAccount(WalletHttpCallback<ThirdAccountResult> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                ThirdAccountResult request() throws Exception {
                    // GET on the third-account endpoint; editThirdAccount posts to this same URL.
                    return getDao().doGet(URLConstants.MODULE_WALLET_THIRD_ACCOUNTS, null, ThirdAccountResult.class);
                }
            }, callback);
        }
    }

    public void editThirdAccount(final ModuleWalletEditThirdAccountParam param, final String key, WalletHttpCallback<ModuleWalletBaseResult> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                ModuleWalletBaseResult request() throws Exception {
                    HashMap<String, String> paramMap = new HashMap<>();
                    // Only the bean's mParams field is encrypted, not the bean itself; the rest of
                    // the signing follows the same pattern as withdraw.
                    CommonRsaData data = toRsaData(param.mParams);
                    paramMap.put("biz_content", data.getData());
                    paramMap.put("sign_type", "MD5");
                    Map<String, Object> baseParams = new HashMap<>();
                    baseParams.put("biz_content", data.getData());
                    baseParams.put("sign_type", "MD5");
                    // 去stringA
                    paramMap.put("sign_v2", MD5.getMD5(buildSignContent(baseParams, key)));
                    return getDao().doPost(URLConstants.MODULE_WALLET_THIRD_ACCOUNTS, paramMap, null, ModuleWalletBaseResult.class);
                }
            }, callback);
        }
    }

    public void deleteThirdAccount(final String accountId, final String psw, final String key, WalletHttpCallback<ModuleWalletBaseResult> callback) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                ModuleWalletBaseResult request() throws Exception {
                    HashMap<String, String> paramMap = new HashMap<>();
                    // The account id and password are placed in a map that is encrypted as a
                    // whole, so the password leaves the device only inside the ciphertext.
                    paramMap.put("third_account_id", accountId);
                    paramMap.put("password", psw);

                    // The map is serialized to JSON before encryption, giving a JSON object with
                    // these two entries.
                    CommonRsaData data = toRsaData(paramMap);

                    Map<String, Object> baseParams = new HashMap<>();
                    baseParams.put("biz_content", data.getData());
                    baseParams.put("sign_type", "MD5");
                    // 去stringA
                    HashMap<String, String> submitData=new HashMap<>();
                    submitData.put("biz_content", data.getData());
                    submitData.put("sign_type", "MD5");
                    // The signature covers biz_content and sign_type with the caller's key
                    // appended; submitData is the posted copy, and baseParams is the one that was
                    // signed.
                    submitData.put("sign_v2", MD5.getMD5(buildSignContent(baseParams, key)));
                    return getDao().doPost(URLConstants.MODULE_WALLET_THIRD_ACCOUNTS_DEL, submitData, null, ModuleWalletBaseResult.class);
                }
            }, callback);
        }
    }

    /**
     * Builds the string that is MD5-hashed into sign_v2: keys sorted in natural String order,
     * joined as key=value with ampersands, then key=signKey appended. For example, {sign_type=MD5,
     * biz_content=C} with key K gives biz_content=C&sign_type=MD5&key=K. A null map returns null;
     * an empty map gives just &key=K.
     */
    public static String buildSignContent(Map<String, Object> params, String signKey) {
        if (params == null) {
            return null;
        }
        // Both signature fields are removed from the caller's map in place, so a signature already
        // present is never part of its own input, and the map is changed after the call.
        params.remove("sign");
        params.remove("sign_v2");
        StringBuffer content = new StringBuffer();
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the output independent of HashMap iteration order, so the same fields
        // always give the same string.
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // String.valueOf turns a null value into the text null instead of throwing.
            String value = String.valueOf(params.get(key));
            content.append((i == 0 ? "" : "&") + key + "=" + value);
        }
        // The key is appended unconditionally, so a null signKey becomes the text null at the end
        // of the string.
        content.append("&key=" + signKey);
        return content.toString();
    }

    public void queryEmoneyBalanceByCode(WalletHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo> callback, final String code) {
        if (NetworkUtil.checkNetWorkState(context)) {
            commandHelper.doHttpCommand(new SecureStarRequest() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Object execute() throws Exception {
                    return request();
                }

                ModuleWalletQueryEmoneyBalanceResultInfo request() throws Exception {

                    HashMap<String, Object> param = new HashMap<String, Object>();
                    // A null code is sent as an empty string, so moneyCode is always present in
                    // the parameter map handed to doGet.
                    param.put("moneyCode",code==null?"":code);
                    return getDao().doGet(URLConstants.MODULE_WALLET_QUERY_EMONEY_BALANCE, param, ModuleWalletQueryEmoneyBalanceResultInfo.class);
                }
            }, callback);
        }
    }
}
