// Stand-in for the password-input SDK's PasswordInputManager: a dialog with a password field, the
// caller's extend views and the buttons Ok (android.R.id.button1), Cancel (button2) and, when asked
// for, forget password (button3); each reports to the callback and the dialog stays until closed.
package com.nd.sdp.android.password;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.sdp.android.password.widget.PasswordInputResult;
import com.nd.sdp.android.password.widget.PasswordInputResult.InputResultCode;

public class PasswordInputManager {
    private final Dialog mDialog;
    private final EditText mInput;
    private final LinearLayout mExtend;
    private final IPasswordInputResultCallBack mCallBack;

    public PasswordInputManager(Context context, boolean showForgetPassword, IPasswordInputResultCallBack callBack) {
        mCallBack = callBack;
        mDialog = new Dialog(context);
        mDialog.setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mInput = new EditText(context);
        mInput.setId(android.R.id.edit);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(mInput);
        mExtend = new LinearLayout(context);
        mExtend.setOrientation(LinearLayout.VERTICAL);
        root.addView(mExtend);
        addButton(root, android.R.id.button1, "确定", InputResultCode.Ok);
        addButton(root, android.R.id.button2, "取消", InputResultCode.Cancel);
        if (showForgetPassword) {
            addButton(root, android.R.id.button3, "忘记密码", InputResultCode.ForgetPassword);
        }
        mDialog.setContentView(root);
    }

    private void addButton(LinearLayout root, int id, String text, final InputResultCode code) {
        Button button = new Button(root.getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> mCallBack.onInputResult(new PasswordInputResult(code,
                code == InputResultCode.Ok ? mInput.getText().toString() : null)));
        root.addView(button);
    }

    public void setTitle(String title) {
        mDialog.setTitle(title);
    }

    public void addExpendView(View view) {
        mExtend.addView(view);
    }

    public void show() {
        mDialog.show();
    }

    public void clearPassword() {
        mInput.setText("");
    }

    public void closeDlg() {
        mDialog.dismiss();
    }
}
