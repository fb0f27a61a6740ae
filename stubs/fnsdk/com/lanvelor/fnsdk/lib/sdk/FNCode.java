/*
 * Stand-in for the host SDK's answer codes (com.lanvelor.fnsdk.lib.sdk.FNCode).
 */
package com.lanvelor.fnsdk.lib.sdk;

public class FNCode {

    public static final int SUCC = 1;
    public static final int FAIL = -1;

    /** Codes of the login-state callback (setCallbackLoginState). LOGIN_SUCC carries uid, name and ext. */
    public static final int LOGIN_SUCC = 3;
    public static final int LOGIN_FAIL = 4;
    public static final int LOGOUT_SUCC = 5;
    public static final int LOGOUT_FAIL = 6;

    /** The exit-dialog answer that leaves the dialog to the game (showExitDialog). */
    public static final int EXIT_BY_GAME = 2;

    public static boolean isSucc(int code) {
        return code == SUCC;
    }
}
