/*
 * Stand-in for the host SDK's answer to an FNSDK call (com.lanvelor.fnsdk.lib.sdk.FNBack): a code
 * from FNCode, a message and data, which may be null.
 */
package com.lanvelor.fnsdk.lib.sdk;

public interface FNBack {

    void onBack(int code, String msg, FNParam data);
}
