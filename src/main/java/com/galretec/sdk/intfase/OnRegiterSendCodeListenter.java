package com.galretec.sdk.intfase;

/**
 * Called when the SMS code was sent.
 */
public interface OnRegiterSendCodeListenter {
    void onSuccess();
}
