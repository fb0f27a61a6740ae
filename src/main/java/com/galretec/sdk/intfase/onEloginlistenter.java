package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.UserBean;

/**
 * A login screen's callback for the login and register requests.
 */
public interface onEloginlistenter {
    void onLoginSuccess(UserBean userBean);

    void onLoginError(String msg);
}
