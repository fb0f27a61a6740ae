/*
 * Callback with one method that receives a UserInfoBean result.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.UserInfoBean;

public interface UserInfoLister {

    void  onSuccess(UserInfoBean userInfoBean);
}
