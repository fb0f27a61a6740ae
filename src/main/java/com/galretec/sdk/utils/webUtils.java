package com.galretec.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.intfase.IPayListener;
import com.galretec.sdk.intfase.IpayType;

/**
 * The pay page's JavaScript bridge ("huosdk"). It hands the page's pay type to IpayType and the
 * page's results to IPayListener.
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
}
