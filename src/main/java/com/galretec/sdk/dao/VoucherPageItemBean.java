package com.galretec.sdk.dao;

/**
 * Paging info of api/draw/myCoupon; nothing reads its fields.
 */
public class VoucherPageItemBean {
}
