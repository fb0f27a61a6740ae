package com.galretec.sdk.intfase;

/**
 * The game's callback for SDK initialisation.
 */
public interface OnInitListener {
    void Success(String msg);

    void error(String msg);
}
