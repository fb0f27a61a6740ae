/*
 * Keeps orderInfo as a Gson JsonElement, so it may hold an object, array, primitive or JSON null.
 */
package com.galretec.sdk.dao;

import com.google.gson.JsonElement;

public class OrderInfo {
    private JsonElement orderInfo;

    public JsonElement getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(JsonElement orderInfo) {
        this.orderInfo = orderInfo;
    }
}
