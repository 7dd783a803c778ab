/*
 * A screen titled for finding the payment password. It shows only a tip text in a TextView built
 * in code, with no layout resource.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.sdp.star.wallet.R;

/**
 * 找回支付密码提示页
 */
public class WalletFindPayPasswordTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.module_wallet_find_password);
        TextView tip = new TextView(this);
        tip.setText(R.string.module_wallet_find_password_tip);
        setContentView(tip);
    }
}
