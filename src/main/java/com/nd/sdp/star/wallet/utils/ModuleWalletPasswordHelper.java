/*
 * Shows a payment password input dialog and checks the typed password against the wallet server.
 * With the first constructor, the dialog's result is routed here: Ok runs verifyPaymentPassword,
 * while Cancel and Exception clear and close the dialog. With the second constructor, raw results
 * go to the caller, who must start verification itself. Verification makes two chained requests:
 * first a dynamic key, then the check, which sends the encoded password and a signature. The
 * outcome either reaches the callback, opens a lock dialog, or shows a toast.
 */
package com.nd.sdp.star.wallet.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.nd.sdp.android.password.IPasswordInputResultCallBack;
import com.nd.sdp.android.password.PasswordInputManager;
import com.nd.sdp.android.password.widget.PasswordInputResult;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.util.dialogs.DialogUtils;
import com.nd.sdp.star.wallet.R;
import com.nd.sdp.star.wallet.common.AmountFormatter;
import com.nd.sdp.star.wallet.common.PasswordEncoder;
import com.nd.sdp.star.wallet.module.activity.WalletFindPayPasswordTipActivity;
import com.nd.sdp.star.wallet.module.api.request.WalletServerImpl;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.security.MD5;

/**
 * Description :模块钱包密码帮助类
 */
public class ModuleWalletPasswordHelper
{
	/**
	 * Created in both constructors. Every request made here binds its callback to this client's
	 * progress view through initDialog.
	 */
	private WalletServerImpl mCmd = null;
	/**
	 * Set by both constructors, so it is only null before construction. Every dialog action in the
	 * class goes through it.
	 */
	private PasswordInputManager mPswManager = null;
	private Context mCtx = null;

	/**
	 * checkResult receives the encoded password, not the typed plaintext, together with the server
	 * result.
	 */
	public interface IModuleWalletVerifyPswCallback
	{
		void checkResult(PasswordCheckResult result,String psw);
		
		void failed(Exception e);
	}
	
	/**
	 * Routes the dialog's results itself, so callers only see verification outcomes through the
	 * callback.
	 */
	public ModuleWalletPasswordHelper(Context ctx,IModuleWalletVerifyPswCallback callback){
		mCtx = ctx;
        mCmd = new WalletServerImpl(ctx,true);
		// Passes false as the second argument, where the other constructor passes true.
		mPswManager = new PasswordInputManager(mCtx,false,new IPasswordInputResultCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onInputResult(PasswordInputResult passwordInputResult) {
				// A null result is ignored. ForgetPassword and any other code leave the dialog as
				// it is.
				if(passwordInputResult != null){
					 switch (passwordInputResult.getInputResultCode()) {
						// Cancel falls through to Exception, so both clear the typed digits and
						// close the dialog.
						case Cancel: 
						case Exception:
							showInputPassword(false);
							break;
						case Ok:
							// Hands the plaintext to verification, using the callback given to
							// this constructor.
							verifyPaymentPassword(passwordInputResult.getPassword(),callback);
							break;
						case ForgetPassword:
							break;
						default:					
							break;
					}
				}
			}
		});
		
		// Only this constructor sets a default title. With the other one, the title stays unset
		// until setTitle is called.
		mPswManager.setTitle(ctx.getText(R.string.module_wallet_input_pay_password).toString());
	}

	/**
	 * The caller's callback gets raw dialog results, so it must call verifyPaymentPassword and
	 * showInputPassword itself.
	 */
	public ModuleWalletPasswordHelper(Context ctx,IPasswordInputResultCallBack callBack){
		mCtx = ctx;
        mCmd = new WalletServerImpl(ctx,true);
        
		mPswManager = new PasswordInputManager(mCtx,true,callBack);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 查询是否设置了支付密码
	 * @param cb 回调接口
	 */
	public void checkHasPsw(final WalletHttpCallback<ModuleWalletQueryIsSetPasswordResultInfo> cb){
		// The callback is tied to the progress view before the status query is sent.
		mCmd.queryIsSetPassword(cb.initDialog(mCmd.getProgressView()));
	}
	
	/**
	 * 
	 * @param isShow 是否显示 true 显示
	 */
	public void showInputPassword(boolean isShow){
		if(mPswManager != null){
			if(isShow){
				mPswManager.show();
			}else{
				// Clears before closing, so the next show starts with an empty field.
				mPswManager.clearPassword();
				mPswManager.closeDlg();
			}
		}
	}
	
	public void clearInputPassword(){
		if(mPswManager != null)
			mPswManager.clearPassword();
	}
	
	/**
	 * 校验输入的支付密码是否正确
	 * @param password 输入的密码明文
	 * @param callback 校验结果回调
	 */
	public void verifyPaymentPassword(final String password,final IModuleWalletVerifyPswCallback callback){
		//获取动态密钥
		mCmd.getDynamicKey(new WalletHttpCallback<ModuleWalletGetDynamicKeyResultInfo>(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo result) {
				try {
					//动态密钥
					String key = result.getKey();
					// The current user id is a number turned into text. It is the prefix for both
					// the encoding and the signature.
					String uid = String.valueOf(UCManager.getInstance().getCurrentUserId());
					//将输入的支付密码加密
					String psw = PasswordEncoder.encode(uid + password);
					//sign = MD5(userId + (encode(password)) + key)
					String sign = MD5.getMD5(uid + psw + key);
					//调用接口校验
					mCmd.checkPaymentPassword(new ModuleWalletPaymentPasswordCheckParam(uid,psw,sign),new WalletHttpCallback<PasswordCheckResult>(){
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onHttpSuccess(PasswordCheckResult result) {
							// On a pass, the callback gets the encoded password first, and only
							// then is the dialog closed.
							if(result.isPass()){
								//校验成功
								//通知回调 支付密码校验正确
								if(callback != null){
									callback.checkResult(result,psw);
								}
								showInputPassword(false);
							}else{
								//判断是否被锁
								if(result.isLock()){
									// A locked account formats the server's remaining time into
									// the lock message and opens the lock dialog. The password
									// dialog stays open behind it.
									String tipText = AmountFormatter.formatRemainTime(mCtx, result.getRemain_time());
									String tip = String.format(mCtx.getResources().getString(R.string.module_wallet_billno_had_locked), tipText);
									showPasswordLockDialog(tip);
								}else{
									//密码错误
									String tip = String.format(mCtx.getResources().getString(R.string.module_wallet_billno_pay_password_error_tip),String.valueOf(result.getLeft_times()));
									ToastUtil.show(tip);
								}
							}		
						}		
						@Override
						public void onHttpFail(Exception e) {
							//异常通知
							if(callback != null){
								// A failed check request is forwarded to the callback. The dialog
								// is not closed here.
								callback.failed(e);
							}
						}
					}.initDialog(mCmd.getProgressView()));
				} catch (Exception e) {
					// Errors while building the check request are printed and swallowed, and the
					// callback is not told.
					e.printStackTrace();
				} 
			}

			@Override
			public void onHttpFail(Exception e) {
				//异常通知
				if(callback != null){
					// A failed key request is forwarded the same way, without closing the dialog.
					callback.failed(e);
				}
			}	
		}.initDialog(mCmd.getProgressView()));
		
		// Runs once the key request has been issued. The plaintext is already held in the final
		// parameter, so clearing the field does not affect verification.
		clearInputPassword();
	}

	/**
	 * 显示支付密码已锁单的提示，用户可以选择稍后提醒或找回密码
	 * @param errorTip 提示内容
	 */
	public void showPasswordLockDialog(String errorTip){
		// Both buttons dismiss this dialog and close the password dialog. Only the positive button
		// also opens the find-password screen.
		DialogUtils util = new DialogUtils(mCtx, DialogUtils.DialogEnum.MATERIAL);
		util.title(R.string.module_wallet_tip)
		.content(errorTip)
		.negativeText(R.string.module_wallet_remind_later)
		.negativeColorRes(R.color.wallet_module_main_bg)
		.positiveText(R.string.module_wallet_find_password)
		.positiveColorRes(R.color.wallet_module_main_bg)
		.onNegative(new DialogUtils.SingleClickCallback(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(DialogUtils dialog) {
				dialog.dismiss();
				showInputPassword(false);
			}
		})
		.onPositive(new DialogUtils.SingleClickCallback(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(DialogUtils dialog) {
				dialog.dismiss();
				//关闭密码输入框
				showInputPassword(false);
				//跳转到找回密码
				Intent intent = new Intent(mCtx, WalletFindPayPasswordTipActivity.class);
				mCtx.startActivity(intent);
			}
		}).show();
		
		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			//屏蔽后退键和Home键
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the Back and Home key events, so these keys do not
				// dismiss the lock dialog.
				return keyCode == KeyEvent.KEYCODE_BACK 
						|| keyCode == KeyEvent.KEYCODE_HOME;
			}
		};
		// Attached after show(), on the dialog that DialogUtils holds.
		util.getDialog().setOnKeyListener(keylistener);
		// With outside touches and Back both blocked, only the two buttons can close the dialog.
		util.getDialog().setCanceledOnTouchOutside(false);
	}
	
	public void addExtendView(View extendView){
		// Forwards the view to the input manager's addExpendView.
		mPswManager.addExpendView(extendView);
	}
	
	/**
	 * 支持修改自己需要的 title 如：本次收款 ， 本次赠送等
	 * @param title 标题
	 */
	public void setTitle(String title){
		// Can replace the default title from the first constructor at any time.
		mPswManager.setTitle(title);
	}
	
}
