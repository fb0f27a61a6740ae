/*
 * Callback with one method that receives a BingdingIhoneBean result.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.BingdingIhoneBean;

public interface OnBingdingIphonelister {
    //手机绑定
    void onSuccessBingd(BingdingIhoneBean baBean);
}
