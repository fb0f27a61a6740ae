/*
 * All-string holder with plain accessors for a set of bm-prefixed values, four switches and two
 * platform values. It implements Serializable and every field is a String, so an instance can be
 * serialized whole, for example as a Bundle extra. Constant.mBean holds one, and three of its
 * switch names match fields in Constant.
 */
package com.galretec.sdk.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it and breaks reading instances serialized before.
 */
public class fuseopenBean implements Serializable {


    /**
     * Every field stays null until set, and the values are strings, so compare them with equals
     * rather than ==.
     */
    private String bmTips ;

    private String bmTxt;
    private String bmFrequency;
    private String bmTitle;
    private String bmExplain;
    private String bmValue;

    private String oregSwitch;

    private String inviteSwitch;
    private String welfareSwitch;

    private String agreementSwitch;

    private String platform;
    private String platformClass;

    public String getBmTips() {
        return bmTips;
    }

    public void setBmTips(String bmTips) {
        this.bmTips = bmTips;
    }

    public String getBmTxt() {
        return bmTxt;
    }

    public void setBmTxt(String bmTxt) {
        this.bmTxt = bmTxt;
    }

    public String getBmFrequency() {
        return bmFrequency;
    }

    public void setBmFrequency(String bmFrequency) {
        this.bmFrequency = bmFrequency;
    }

    public String getBmTitle() {
        return bmTitle;
    }

    public void setBmTitle(String bmTitle) {
        this.bmTitle = bmTitle;
    }

    public String getBmExplain() {
        return bmExplain;
    }

    public void setBmExplain(String bmExplain) {
        this.bmExplain = bmExplain;
    }

    public String getBmValue() {
        return bmValue;
    }

    public void setBmValue(String bmValue) {
        this.bmValue = bmValue;
    }

    public String getOregSwitch() {
        return oregSwitch;
    }

    public void setOregSwitch(String oregSwitch) {
        this.oregSwitch = oregSwitch;
    }

    public String getInviteSwitch() {
        return inviteSwitch;
    }

    public void setInviteSwitch(String inviteSwitch) {
        this.inviteSwitch = inviteSwitch;
    }

    public String getWelfareSwitch() {
        return welfareSwitch;
    }

    public void setWelfareSwitch(String welfareSwitch) {
        this.welfareSwitch = welfareSwitch;
    }

    public String getAgreementSwitch() {
        return agreementSwitch;
    }

    public void setAgreementSwitch(String agreementSwitch) {
        this.agreementSwitch = agreementSwitch;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformClass() {
        return platformClass;
    }

    public void setPlatformClass(String platformClass) {
        this.platformClass = platformClass;
    }
}
