package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.UserBean;

/**
 * The game's callback for login.
 */
public interface OnSdkLoginListener {
    void onLoginSuccess(UserBean userBean);

    void onLoginError(String msg);
}
