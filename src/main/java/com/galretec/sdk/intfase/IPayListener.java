package com.galretec.sdk.intfase;

/**
 * The pay page's result for an order.
 */
public interface IPayListener {
    void paySuccess(String orderId, float price);

    void payFail(String orderId, float price, boolean cancel, String message);
}
