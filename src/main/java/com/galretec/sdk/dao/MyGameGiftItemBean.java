package com.galretec.sdk.dao;

/**
 * One of the user's gifts; code is the redeem code.
 */
public class MyGameGiftItemBean {
    private String giftName;
    private String code;

    public String getGiftName() {
        return giftName;
    }

    public String getCode() {
        return code;
    }
}
