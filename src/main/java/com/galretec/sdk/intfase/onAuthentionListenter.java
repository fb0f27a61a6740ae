/*
 * Callback with one argument-free method signalling success to its implementer.
 */
package com.galretec.sdk.intfase;

public interface onAuthentionListenter {
    void onSuccessAuthention();
}
