/*
 * Public user contract for login, logout and role updates, plus login result codes.
 */
package com.galretec.sdk.adapter;

import android.app.Activity;

import com.galretec.sdk.dao.RoleInfoBean;

public interface IUserAdapter {
    /**
     * Interface fields are implicitly public static final, so both codes are compile-time
     * constants shared by every implementation.
     */
    int LOGIN_SUCCESS = 1;
    int LOGIN_FAILD = 0;
    void login(Activity activity);
    void logout(Activity activity);
    void updateRoleInfo(Activity activity, int infoType, int status, RoleInfoBean roleInfoBean);
}
