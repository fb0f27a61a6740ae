package com.galretec.sdk.intfase;

/**
 * The game's callback for logout.
 */
public interface OnLogoutListener {
    void logoutSuccess(int code, String msg);

    void logoutError(int code, String msg);
}
