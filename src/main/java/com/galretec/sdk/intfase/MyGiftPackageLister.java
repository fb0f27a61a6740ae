/*
 * Callback with one method that receives a MyGameGiftBean result.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.MyGameGiftBean;

public interface MyGiftPackageLister {

    void onSuccessGiftPackage(MyGameGiftBean baBean);


}
