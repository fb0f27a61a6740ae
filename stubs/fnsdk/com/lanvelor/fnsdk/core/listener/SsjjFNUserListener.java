/*
 * Stand-in for the host SDK's user events (com.lanvelor.fnsdk.core.listener.SsjjFNUserListener).
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {

    void onLoginSucceed(SsjjFNUser user);

    void onLoginFailed(String msg);

    void onLogout();

    void onLogoutException(String msg);
}
