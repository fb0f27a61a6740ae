/*
 * Stand-in for the host SDK's splash screen (com.lanvelor.fnsdk.core.SsjjFNSplashManager). The host
 * ships no splash art here, so showing it is only logged.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public class SsjjFNSplashManager {

    public static void showSplash(Activity activity) {
        LogUtil.i("showSplash " + activity.getClass().getName());
    }
}
