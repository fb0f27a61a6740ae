/*
 * Holds two strings, enMobile and deMobile, with plain accessors; nothing here checks, converts or
 * relates them, and both stay null until set.
 */
package com.galretec.sdk.dao;

public class ChangePasswrordUserNameBean {
    private String enMobile;
    private String deMobile;
    public String getEnMobile() {
        return enMobile;
    }

    public void setEnMobile(String enMobile) {
        this.enMobile = enMobile;
    }

    public String getDeMobile() {
        return deMobile;
    }

    public void setDeMobile(String deMobile) {
        this.deMobile = deMobile;
    }

}
