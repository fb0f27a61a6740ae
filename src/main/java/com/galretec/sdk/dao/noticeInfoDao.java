/*
 * Holds noticeInfo as a Gson JsonElement and leaves its shape open until a caller reads it.
 */
package com.galretec.sdk.dao;

import com.google.gson.JsonElement;

public class noticeInfoDao {
    private JsonElement noticeInfo;


    public JsonElement getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(JsonElement noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
