// Stand-in for the password-input SDK's result callback.
package com.nd.sdp.android.password;

import com.nd.sdp.android.password.widget.PasswordInputResult;

public interface IPasswordInputResultCallBack {
    void onInputResult(PasswordInputResult passwordInputResult);
}
