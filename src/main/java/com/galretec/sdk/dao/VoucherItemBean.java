/*
 * Exposes one coupon row as Gson fills it; the count and the date are kept as strings and never
 * parsed here.
 */
package com.galretec.sdk.dao;

/**
 * A coupon row of api/draw/myCoupon.
 */
public class VoucherItemBean {
    private String couponCnt;
    private String couponName;
    private String couponDate;

    public String getCouponCnt() {
        return couponCnt;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponDate() {
        return couponDate;
    }
}
