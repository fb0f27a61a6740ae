/*
 * Callback with one method that receives a VoucherBean result.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.VoucherBean;

public interface onVoucherLister {
    void onSuccessVoucherLister(VoucherBean baBean);
}
