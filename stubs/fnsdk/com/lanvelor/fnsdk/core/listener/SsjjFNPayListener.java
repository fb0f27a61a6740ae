/*
 * Stand-in for the host SDK's pay result (com.lanvelor.fnsdk.core.listener.SsjjFNPayListener).
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {

    void onSucceed();

    void onFailed(String msg);
}
