package com.galretec.sdk.dao;

/**
 * data of api/sdk/userInfo. An empty mobile means no phone is bound, an empty trueName means not
 * verified; enMobile is the masked number.
 */
public class UserInfoBean {
    private String userName;
    private String mobile;
    private String enMobile;
    private String trueName;

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEnMobile() {
        return enMobile;
    }

    public String getTrueName() {
        return trueName;
    }
}
