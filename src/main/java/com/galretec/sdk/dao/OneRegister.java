package com.galretec.sdk.dao;

/**
 * Server-made credentials (data.userInfo of api/user/regone) for the one-click register form.
 */
public class OneRegister {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
