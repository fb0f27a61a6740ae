/*
 * Callback with an argument-free error method and a MnoticeDao success method.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.MnoticeDao;

public interface OnNoticeOpen {

    void OnNoticeError();
    void OnNoticeSuccess(MnoticeDao mnoticeDao);
}
