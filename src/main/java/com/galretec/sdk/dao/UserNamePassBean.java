package com.galretec.sdk.dao;

/**
 * data of api/sdk/forgotPwdSub: the account and its new password.
 */
public class UserNamePassBean {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
