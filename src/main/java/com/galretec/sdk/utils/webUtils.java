package com.galretec.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.intfase.IPayListener;
import com.galretec.sdk.intfase.IpayType;

/**
 * The pay page's JavaScript bridge ("huosdk"). It hands the page's pay type to IpayType and the
 * page's results to IPayListener, on the UI thread (the page calls in on its own thread).
 */
public class webUtils {
    Activity activity;
    IPayListener payListener;
    IpayType payType;

    public webUtils(Activity activity, IPayListener payListener, IpayType payType) {
        this.activity = activity;
        this.payListener = payListener;
        this.payType = payType;
    }

    /**
     * Back from an outside pay app: the pending H5 order is reported as cancelled, so that its
     * real state is queried.
     */
    public void onResume() {
        if (!TextUtils.isEmpty(Constant.PAY_H5ORDER)) {
            String orderId = Constant.PAY_H5ORDER;
            Constant.PAY_H5ORDER = "";
            payListener.payFail(orderId, 0f, true, "");
        }
    }

    /** The page's chosen pay type and the order string for it. */
    @JavascriptInterface
    public void payType(final String type, final String token) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payType.payType(type, token);
            }
        });
    }

    /** The page leaves for an outside pay app to pay this order; onResume reports it on return. */
    @JavascriptInterface
    public void payH5(String orderId) {
        Constant.PAY_H5ORDER = orderId;
    }

    @JavascriptInterface
    public void paySuccess(final String orderId, final float price) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payListener.paySuccess(orderId, price);
            }
        });
    }

    @JavascriptInterface
    public void payFail(final String orderId, final float price, final boolean cancel, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payListener.payFail(orderId, price, cancel, message);
            }
        });
    }
}
