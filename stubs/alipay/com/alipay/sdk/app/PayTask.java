/*
 * Stand-in for the payment SDK's pay task (billing). There is no payment service in this build, so
 * it answers unpaid: payV2 returns a result whose resultStatus is not "9000", and
 * payInterceptorWithUrl intercepts no URL.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no payment service: unpaid");
        return result;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
