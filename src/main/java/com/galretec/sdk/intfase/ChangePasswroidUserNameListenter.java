/*
 * Callback receiving the result bean of a username and password change.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.ChangePasswrordUserNameBean;

public interface ChangePasswroidUserNameListenter {
    //修改密码用户名
    void onSuccess(ChangePasswrordUserNameBean baBean);
}
