package com.nd.sdp.star.wallet.module.api;

import com.nd.sdp.star.wallet.module.entity.BillNoDetailOrderItem;
import com.nd.sdp.star.wallet.module.entity.CreateOrderRequestBean;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletAllGoodsInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletBaseResult;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletCheckSmsCodeParam;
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
import com.nd.sdp.star.wallet.module.entity.QueryEmoneyBalanceOldResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryWithrawResultInfoV02;
import com.nd.sdp.star.wallet.module.entity.ThirdAccountResult;
import com.nd.sdp.star.wallet.module.entity.WalletChargeOrderResultInfo;
import com.nd.sdp.star.wallet.module.entity.WithdrawParam;
import com.nd.sdp.star.wallet.module.widget.ProgressWidget;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderParam;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderResultInfo;
import com.nd.sdp.star.wallet.utils.WalletHttpCallback;

import java.util.HashMap;

/**
 * 钱包接口
 */
public interface WalletApi {

    /**
     * 查询所有充值套餐
     *
     * @param page        页码
     * @param rows        每页条数
     * @param productCode 商品类型
     */
    void queryAllGoods(int page, int rows, String productCode,
                       WalletHttpCallback<ModuleWalletAllGoodsInfo> walletHttpCallback);

    /**
     * 请求服务器创建订单
     */
    void createChargeOrder(CreateOrderRequestBean createOrderRequestBean,
                           WalletHttpCallback<WalletChargeOrderResultInfo> walletHttpCallback);

    /**
     * 查询充值账户信息(查询金额)
     */
    void queryEmoneyBalance(WalletHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo>
                                    walletHttpCallback);

    /**
     * 查询充值账户信息(旧接口)
     */
    void queryEmoneyBalanceOld(WalletHttpCallback<QueryEmoneyBalanceOldResultInfo> walletHttpCallback);

    /**
     * 交易明细查询(Map结构)
     */
    void queryTransactionMap(String orderId, WalletHttpCallback<HashMap> walletHttpCallback);

    /**
     * 订单查询(Map结构)
     */
    void queryOrderMap(String area, String number, WalletHttpCallback<HashMap> walletHttpCallback);

    /**
     * 检查短信验证码
     */
    void checkSmsCode(ModuleWalletCheckSmsCodeParam moduleWalletCheckSmsCodeParam,
                      WalletHttpCallback<Void> walletHttpCallback);

    /**
     * 检查找回支付密码时的短信验证码
     */
    void checkFindPaymentPassword(ModuleWalletFindPaymentPasswordCheckParam
                                          moduleWalletfindCheckSmsCodeParam,
                                  WalletHttpCallback<Void> walletHttpCallback);

    /**
     * 校验支付密码
     */
    void checkPaymentPassword(ModuleWalletPaymentPasswordCheckParam passwordCheckParam,
                              WalletHttpCallback<PasswordCheckResult> walletHttpCallback);

    /**
     * 设置支付密码
     */
    void setPaymentPassword(ModuleWalletSetttingPasswordBean setttingPasswordBean, WalletHttpCallback<Void>
            walletHttpCallback);

    /**
     * 更新免密支付密码
     */
    void updateExemptPassword(ModuleWalletUpdateExemptPwdParam param, WalletHttpCallback
            <ModuleWalletUpdateExemptPwdResultInfo> walletHttpCallback);

    /**
     * 交易下单
     */
    void payOrder(PayOrderParam payOrderParam, WalletHttpCallback<PayOrderResultInfo> walletHttpCallback);

    /**
     * 查询是否设置了支付密码
     */
    void queryIsSetPassword(WalletHttpCallback<ModuleWalletQueryIsSetPasswordResultInfo> walletHttpCallback);

    /**
     * 查询交易明细接口
     *
     * @param billNo             单号
     * @param walletHttpCallback 钱包异步数据回调接口
     */
    void queryBillDetail(String billNo, WalletHttpCallback<BillNoDetailOrderItem> walletHttpCallback);

    /**
     * 提现接口
     *
     * @param withdrawType  提现类型
     * @param key           签名密钥
     * @param withdrawParam 提现参数
     * @param callback      回调接口
     */
    void withdraw(String withdrawType, String key, WithdrawParam withdrawParam,
                  WalletHttpCallback<ModuleWalletBaseResult> callback);

    /**
     * 查询提现结果信息
     *
     * @param withdrawType 提现类型
     * @param callback     回调接口
     */
    void queryWithdrawResult(String withdrawType, WalletHttpCallback<QueryWithrawResultInfoV02> callback);

    /**
     * 得到一个用于网络请求进度条的View
     */
    ProgressWidget getProgressView();

    /**
     * 设置是否是测试
     */
    void setTestMode(boolean testMode);

    /**
     * 绑定手机号接口
     *
     * @param bindMobileBean     手机号和验证码相关信息
     * @param walletHttpCallback 钱包异步数据回调接口
     */
    void bindSmsCode(ModuleWalletCheckSmsCodeParam bindMobileBean, WalletHttpCallback<Void> walletHttpCallback);

    /**
     * 查询第三方账号绑定信息
     *
     * @param walletHttpCallback 钱包异步数据回调接口
     */
    void queryThirdAccount(WalletHttpCallback<ThirdAccountResult> walletHttpCallback);

    /**
     * 动态密钥接口
     *
     * @param walletHttpCallback 钱包异步数据回调接口
     */
    void getDynamicKey(WalletHttpCallback<ModuleWalletGetDynamicKeyResultInfo> walletHttpCallback);

    /**
     * 查询账户信息(余额和免密)
     *
     * @param code               渠道代码
     * @param walletHttpCallback 钱包异步数据回调接口
     */
    void queryExemptPassword(String code, WalletHttpCallback<ModuleWalletExemptPwdInfo>
            walletHttpCallback);
}
