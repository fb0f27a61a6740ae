/*
 * Holds the logged-in account as Gson fills it from the server; memberId and userToken can also be
 * changed through setters, while the other fields can only be read.
 */
package com.galretec.sdk.dao;

/**
 * The logged-in account (data.memberInfo). The switches are "0"/"1" strings.
 */
public class UserBean {
    /**
     * memberId is a primitive int, so an answer without it leaves 0 rather than null.
     */
    private int memberId;
    private String userName;
    private String userToken;
    private String mobile;
    private String email;
    private String nickName;
    private String attestation;
    private String attestationTips;
    private String indulgeSwitch;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Replacing the token here changes it in this object only.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAttestation() {
        return attestation;
    }

    public String getAttestationTips() {
        return attestationTips;
    }

    public String getIndulgeSwitch() {
        return indulgeSwitch;
    }
}
