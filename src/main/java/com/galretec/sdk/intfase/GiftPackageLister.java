/*
 * Callback with one method that receives a GameGiftBean result.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.GameGiftBean;

public interface GiftPackageLister {

    void onSuccessGiftPackage(GameGiftBean baBean);


}
