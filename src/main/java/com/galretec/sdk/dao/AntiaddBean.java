/*
 * Holds one row's user id and four other text values; the class has setters only, each a plain
 * assignment with no checks.
 */
package com.galretec.sdk.dao;

/**
 * A row of the local antiadd table.
 */
public class AntiaddBean {
    /**
     * All five fields start null until their setters run.
     */
    private String userid;
    private String user_itme;
    private String user_end_tiem;
    private String user_type;
    private String user_anity_type;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUser_itme(String user_itme) {
        this.user_itme = user_itme;
    }

    public void setUser_end_tiem(String user_end_tiem) {
        this.user_end_tiem = user_end_tiem;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUser_anity_type(String user_anity_type) {
        this.user_anity_type = user_anity_type;
    }
}
