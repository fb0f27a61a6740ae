package com.galretec.sdk.dao;

import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * data of api/user/imeiuserlog: the accounts used on this device, each {"username","password"}.
 */
public class InitialiBean {
    private ArrayList<JsonElement> userLog;

    public ArrayList<JsonElement> getUserLog() {
        return userLog;
    }
}
