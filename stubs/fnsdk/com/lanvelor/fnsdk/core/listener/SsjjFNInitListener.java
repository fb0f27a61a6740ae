/*
 * Stand-in for the host SDK's init result (com.lanvelor.fnsdk.core.listener.SsjjFNInitListener).
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {

    void onSucceed();

    void onFailed(String msg);
}
