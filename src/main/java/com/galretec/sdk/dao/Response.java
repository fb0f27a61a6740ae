package com.galretec.sdk.dao;

import com.google.gson.JsonElement;

/**
 * The envelope of every server answer: {"errorCode":"200","errorMsg":"...","data":{...}}.
 * data stays a JsonElement; callers parse it again into the bean of their endpoint.
 */
public class Response {
    private String errorCode;
    private String errorMsg;
    private JsonElement data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public JsonElement getData() {
        return data;
    }
}
