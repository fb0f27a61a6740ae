/*
 * Stand-in for the host SDK's order-id result (com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener):
 * a bundle with "orderId", or the error.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {

    void onCompleted(Bundle bundle);

    void onException(SsjjFNException e);
}
