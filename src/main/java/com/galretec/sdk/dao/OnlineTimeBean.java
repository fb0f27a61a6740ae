/*
 * Holds one onLineTime string, stored and returned unchanged.
 */
package com.galretec.sdk.dao;

public class OnlineTimeBean {
    private String onLineTime;

    public String getOnLineTime() {
        return onLineTime;
    }

    public void setOnLineTime(String onLineTime) {
        this.onLineTime = onLineTime;
    }
}
