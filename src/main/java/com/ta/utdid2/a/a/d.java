package com.ta.utdid2.a.a;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone ids from the TelephonyManager. Each is null where the device has no phone or the app lacks the
 * permission to read it.
 */
public class d {

    public static String getImei(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }
}
