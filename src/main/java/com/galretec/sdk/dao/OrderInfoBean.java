package com.galretec.sdk.dao;

/**
 * data.orderInfo of pay/pay/queryorder: the order's pay status and the game's delivery status.
 */
public class OrderInfoBean {
    private String status;
    private String cpstatus;

    public String getStatus() {
        return status;
    }

    public String getCpstatus() {
        return cpstatus;
    }
}
