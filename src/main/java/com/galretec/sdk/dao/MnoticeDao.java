/*
 * Carries one notice as strings: title, type, content, two URL values, a state and a delay.
 * shApplication's handler reads nType, sending "0" to the text dialog and any other value to the
 * image dialog.
 */
package com.galretec.sdk.dao;

public class MnoticeDao {

    private String title;
    private String nType;
    private String content;
    private String pUrl;
    private String dUrl;
    private String fState;
    /**
     * Kept as a string, so a caller must parse delayTime before using it as a number.
     */
    private String delayTime;


    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getnType() {
        return nType;
    }

    public void setnType(String nType) {
        this.nType = nType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getpUrl() {
        return pUrl;
    }

    public void setpUrl(String pUrl) {
        this.pUrl = pUrl;
    }

    public String getdUrl() {
        return dUrl;
    }

    public void setdUrl(String dUrl) {
        this.dUrl = dUrl;
    }

    public String getfState() {
        return fState;
    }

    public void setfState(String fState) {
        this.fState = fState;
    }
}
