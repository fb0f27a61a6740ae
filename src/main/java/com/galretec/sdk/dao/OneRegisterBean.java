package com.galretec.sdk.dao;

import com.google.gson.JsonElement;

/**
 * data of api/user/regone; userInfo is parsed again into OneRegister.
 */
public class OneRegisterBean {
    private JsonElement userInfo;

    public JsonElement getUserInfo() {
        return userInfo;
    }
}
