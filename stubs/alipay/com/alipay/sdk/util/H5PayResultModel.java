/*
 * Stand-in for the payment SDK's result of an intercepted pay page URL (billing): the page to
 * return to, empty when there is none.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl = "";

    public String getReturnUrl() {
        return returnUrl;
    }
}
