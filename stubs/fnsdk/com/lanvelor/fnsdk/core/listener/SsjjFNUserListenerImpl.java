/*
 * Stand-in for the host SDK's user listener that hands each event on to another one, if any
 * (com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl).
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public class SsjjFNUserListenerImpl implements SsjjFNUserListener {

    private final SsjjFNUserListener listener;

    public SsjjFNUserListenerImpl(SsjjFNUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSucceed(SsjjFNUser user) {
        if (listener != null) {
            listener.onLoginSucceed(user);
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        if (listener != null) {
            listener.onLoginFailed(msg);
        }
    }

    @Override
    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    @Override
    public void onLogoutException(String msg) {
        if (listener != null) {
            listener.onLogoutException(msg);
        }
    }
}
