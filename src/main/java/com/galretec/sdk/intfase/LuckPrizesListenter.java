/*
 * Callback with one method that receives a LuckPrizesBean result.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.LuckPrizesBean;

public interface LuckPrizesListenter {

    void  onSuccess(LuckPrizesBean prizesBean);
}
