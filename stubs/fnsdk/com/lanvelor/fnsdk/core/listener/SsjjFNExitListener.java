/*
 * Stand-in for the host SDK's exit result (com.lanvelor.fnsdk.core.listener.SsjjFNExitListener).
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {

    void onCompleted();
}
