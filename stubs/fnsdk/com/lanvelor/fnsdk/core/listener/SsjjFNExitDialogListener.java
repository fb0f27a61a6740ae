/*
 * Stand-in for the host SDK's result of the channel's exit dialog
 * (com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener).
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {

    void onExit();
}
