/*
 * Holds the wallet service endpoint templates as strings with ${name} placeholders: the host,
 * organisation, app name and user id, plus per-request values. Only
 * MODULE_WALLET_QUERY_ORDER_STATUS is final, and every other field is a mutable public static that
 * can be reassigned at runtime.
 */
package com.nd.sdp.star.wallet.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 地址 URL工具
 */
public class URLConstants {

    /**
     * The only final template. It uses the fixed wallet path segment where most others use
     * ${_wallet_appname}.
     */
    public static final String MODULE_WALLET_QUERY_ORDER_STATUS = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/queryOrderStatus/${_wallet_orderId}";

    /**
     * Uses the ${_wallet_uc} host and version v0.93 rather than the wallet host.
     */
    public static String MODULE_WALLET_GET_USER_BIND_MOBILE = "${_wallet_uc}/v0.93/users/${_wallet_userId}/mobile";
    /**
     * Same user path as the bind-mobile lookup, with the smses sub-resource.
     */
    public static String MODULE_WALLET_SEND_SMS_CODE_TO_BIND_MOBILE = "${_wallet_uc}/v0.93/users/${_wallet_userId}/smses";

    /**
     * Has no user id in the path, unlike the password status query below.
     */
    public static String MODULE_WALLET_SET_PAY_PASSWORD = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/setPassword";
    /**
     * Takes the user id as a path segment.
     */
    public static String MODULE_WALLET_QUERY_IS_SETPASSWORD_YET = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/${_wallet_userId}/passwordstatus";
    public static String MODULE_WALLET_GET_DYNAMIC_KEY = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/dynamickey";
    /**
     * $count=true has no braces, so unlike ${moneyCode} it is a literal query parameter and not a
     * placeholder.
     */
    public static String MODULE_WALLET_QUERY_EMONEY_BALANCE = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/currencies/balance?code=${moneyCode}&$count=true";

    /**
     * An older emoney query that is keyed by user id in the path.
     */
    public static String MODULE_WALLET_QUERY_EMONEY_OLD = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/${_wallet_userId}/emoney";

    /**
     * Paged by the ${goodPage} and ${goodRows} placeholders, after ${product_code} in the path.
     */
    public static String MODUEL_WALLET_GETALL_GOODSLIST = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/good/list/${product_code}?page=${goodPage}&rows=${goodRows}";
    public static String MODULE_WALLET_CREATE_ORDER = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/sdkpay";

    /**
     * Uses version v0.2, while its neighbours use v0.1.
     */
    public static String MODULE_WALLET_CHECK_PAYMENT_PASSWORD = "${_wallet_host}/v0.2/${_wallet_orgName}/${_wallet_appname}/verifyPassword";
    public static String MODULE_WALLET_FIND_PAYMENT_PASSWORD = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/resetPasswordCheck";

    /**
     * Shares its shape with modifyMobile below and differs only in the last path segment.
     */
    public static String MODULE_WALLET_BIND_MOBILE_SMS_CHECK = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/${_wallet_userId}/bindMobile";
    public static String MODULE_WALLET_MODIFY_MOBILE_SMS_CHECK = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/${_wallet_userId}/modifyMobile";

    public static String MODULE_WALLET_PAY_CONSUME_ORDER = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/payOrder";

    /**
     * Fills seven query placeholders. MODULE_WALLET_CONDITIONS below reuses this path with fixed
     * values: page=1, rows=1, year=2000, month=1 and empty filters.
     */
    public static String MODULE_WALLET_GET_ORDER_LIST = "${_wallet_host}/v0.3/${_wallet_orgName}/${_wallet_appname}/${_wallet_userId}/orderlist?page=${orderdetail_page}&rows=${orderdetail_rows}&year=${orderdetail_year}&month=${orderdetail_month}&orderType=${orderdetail_type}&operateType=${orderdetail_operateType}&channel=${orderdetail_channel}";
    /**
     * The order id goes in the path under version v0.3.
     */
    public static String MODULE_WALLET_GET_ORDER_DETAIL = "${_wallet_host}/v0.3/${_wallet_orgName}/${_wallet_appname}/order/${orderId}";

    /**
     * The ${_code} placeholder fills the code query parameter.
     */
    public static String MODULE_WALLET_EXEMPT_PWD_CONFIG = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/${_wallet_userId}/exemptPwdConfig?code=${_code}";

    /**
     * Has no user id in the path, unlike the config query above.
     */
    public static String MODULE_WALLET_UPDATE_EXEMPT_PWD_CONFIG = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/updateExemptPwdConfig";

    public static String MODULE_WALLET_GET_PROTOCOL_PAGE = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/protocol";

    /**
     * 查询充值、提现条件
     */
    public static String MODULE_WALLET_CONDITIONS = "${_wallet_host}/v0.3/${_wallet_orgName}/${_wallet_appname}/${_wallet_userId}/orderlist?page=1&rows=1&year=2000&month=1&orderType=&operateType=&channel=";
    /***提现前，需认证的相关地址*/
    //查询三方账号
    public static String MODULE_WALLET_THIRD_ACCOUNTS = "${_wallet_host}/v0.1/withdraw/third_accounts";
    //删除三方账号信息
    public static String MODULE_WALLET_THIRD_ACCOUNTS_DEL = "${_wallet_host}/v0.1/withdraw/third_accounts/delete";

    //验证手机号码 v0.1
    public static String MODULE_WALLET_CHECK_MOBILE = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/checkMobile";

    //查询订单可用支付渠道 v0.1
    public static String MODULE_WALLET_QUERY_ORDER_PAYCHANNELS = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/queryPayChannel/{orderId}";

    /**
	     * 提现状态查询根据用户id指定提现方式
	     **/
    public static String MODULE_WALLET_QUERY_WITHDRAW_RESULT = "${_wallet_host}/v0.3/withdraw?withdraw_type=${withdraw_type}";
    /***提现状态查询根据用户id指定提现方式****/
    public static String MODULE_WALLET_QUERY_WITHDRAW_RESULT_POST = "${_wallet_host}/v0.3/withdraw";
    /**
			 * 提现状态查询接口
			 */
    public static String MODULE_WALLET_QUERY_WITHDRAW_RESULT_FOR_EMONEY = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/${_wallet_userId}/withdraw/${withdraw_type}";
    /**提现*/
    public static String MODULE_WALLET_WITHDRAW_REQUEST_FOR_EMONEY = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/${_wallet_userId}/withdraw/${withdraw_type}";
    /**提现2版本*/
    public static String MODULE_WALLET_WITHDRAW_REQUEST = "${_wallet_host}/v0.2/${_wallet_orgName}/wallet/${_wallet_userId}/withdraw/${withdraw_type}";

    //VERIFY_ORDER_REQUEST 99SDK用来验证
    public static String MODULE_WALLET_VERIFY_ORDER_REQUEST = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/c/${order_Id}/queryOrder?enable99SDK=0&serviceId=default";
    //CA 公钥
    public static String MODULE_WALLET_CA_PUBLIC_KEY_REQUEST = "${_wallet_cert}/v0.2/${_wallet_orgName}/wallet/getresdata";

    /****捐慕返回请求********/
    //请求请求个人总捐款信息
    public static String MODULE_WALLET_LOVE_FOUNDATION_QUERY_PERSONAL_TOTAL = "${_lovefund_host}/v0.1/${_wallet_orgName}/wallet/${_wallet_userId}/lovefund/totalamount";

    //请求获取捐慕订单列表
    public static String MODULE_WALLET_LOVE_FOUND_QUERY_ALLDONATE_DETAILS="${_lovefund_host}/v0.1/${_wallet_orgName}/wallet/${_wallet_userId}/lovefund/detail?$offset=${offset}&$limit=${limit}&$count=true&year=${love_year}&month=${love_month}&currency=${love_currency}&channel=${love_channel}";

    /**
     * Every member is static, so an instance holds no state.
     */
    public URLConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
}
