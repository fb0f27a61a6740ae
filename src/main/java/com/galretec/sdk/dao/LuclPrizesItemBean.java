/*
 * One prize entry with plain accessors: prizesId is 0, and drawUrl and drawName are null, until
 * they are set.
 */
package com.galretec.sdk.dao;

public class LuclPrizesItemBean {
    private int prizesId; //id
    private String drawUrl; //图案
    private String drawName; //物品名称

    public int getPrizesId() {
        return prizesId;
    }

    public void setPrizesId(int prizesId) {
        this.prizesId = prizesId;
    }

    public String getDrawUrl() {
        return drawUrl;
    }

    public void setDrawUrl(String drawUrl) {
        this.drawUrl = drawUrl;
    }

    public String getDrawName() {
        return drawName;
    }

    public void setDrawName(String drawName) {
        this.drawName = drawName;
    }
}
