// Stand-in for the password-input SDK's result: what the user did, and the password on Ok.
package com.nd.sdp.android.password.widget;

public class PasswordInputResult {

    public enum InputResultCode {
        Ok, Cancel, ForgetPassword, Exception
    }

    private final InputResultCode mCode;
    private final String mPassword;

    public PasswordInputResult(InputResultCode code, String password) {
        mCode = code;
        mPassword = password;
    }

    public InputResultCode getInputResultCode() {
        return mCode;
    }

    public String getPassword() {
        return mPassword;
    }
}
