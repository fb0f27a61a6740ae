/*
 * Stand-in for the payment SDK's callback of a pay page URL it intercepted (billing).
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
