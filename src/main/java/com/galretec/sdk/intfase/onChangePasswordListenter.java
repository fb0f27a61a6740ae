/*
 * Callback with one method that receives a UserNamePassBean result.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.UserNamePassBean;

public interface onChangePasswordListenter {
    //修改密码
    void onSuccessPasswrd(UserNamePassBean baBean);
}
