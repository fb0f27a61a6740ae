/*
 * One gift entry: an int id plus name, content, bindingPhone, endTime and receive values, all kept
 * as plain text.
 */
package com.galretec.sdk.dao;

public class GameGiftItemBean {

    /**
     * giftId defaults to 0 when never set, so this class cannot tell 0 apart from a missing id.
     */
    private int giftId;
    private String giftName;
    private String giftContent;
    private String bindingPhone;
    /**
     * endTime and receive are stored as given; no date parsing or flag conversion happens here, so
     * callers must interpret them.
     */
    private String endTime;
    private String receive;
    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }


    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }
}
