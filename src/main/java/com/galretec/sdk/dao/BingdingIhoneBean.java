package com.galretec.sdk.dao;

/**
 * data of api/sdk/bindingMobile: the bound phone, plain and masked, and a page to open after.
 */
public class BingdingIhoneBean {
    private String jumpUrl;
    private String enMobile;
    private String mobile;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getEnMobile() {
        return enMobile;
    }

    public String getMobile() {
        return mobile;
    }
}
