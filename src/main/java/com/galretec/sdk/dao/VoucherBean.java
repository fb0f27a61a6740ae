/*
 * Pairs the couponList of VoucherItemBean with a VoucherPageItemBean in pageData; both are plain
 * references, null until set, and nothing here keeps them consistent.
 */
package com.galretec.sdk.dao;

import java.util.List;

public class VoucherBean {
    private List<VoucherItemBean> couponList;

    private VoucherPageItemBean pageData;

    public List<VoucherItemBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<VoucherItemBean> couponList) {
        this.couponList = couponList;
    }

    public VoucherPageItemBean getPageData() {
        return pageData;
    }

    public void setPageData(VoucherPageItemBean pageData) {
        this.pageData = pageData;
    }
}
