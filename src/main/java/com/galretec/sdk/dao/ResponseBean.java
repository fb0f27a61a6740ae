package com.galretec.sdk.dao;

import com.google.gson.JsonElement;

/**
 * data of login and both register endpoints; memberInfo is parsed again into UserBean.
 */
public class ResponseBean {
    private JsonElement memberInfo;

    public JsonElement getMemberInfo() {
        return memberInfo;
    }
}
