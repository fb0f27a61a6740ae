/*
 * Stand-in for the host SDK's logger (com.lanvelor.fnsdk.core.LogUtil): info lines to logcat.
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
