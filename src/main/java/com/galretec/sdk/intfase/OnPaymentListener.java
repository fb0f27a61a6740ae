package com.galretec.sdk.intfase;

/**
 * The game's callback for a payment's result.
 */
public interface OnPaymentListener {
    void paymentSuccess(String msg);

    void paymentError(String msg);
}
