/*
 * Stand-in for the host SDK's device and channel facts (com.lanvelor.fnsdk.core.FNInfo). The FN game id,
 * platform id and tag come from the channel's config class, com.lanvelor.fnsdk.platform.FNConfig, which the
 * adapter fills; the platform tag also names the channel.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class FNInfo {

    private static final String CONFIG = "com.lanvelor.fnsdk.platform.FNConfig";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** The active network's type name (WIFI, MOBILE...), "" without one. */
    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getFNGid() {
        return config("fn_gameId");
    }

    public static String getFNPid() {
        return config("fn_platformId");
    }

    public static String getFNPTag() {
        return config("fn_platformTag");
    }

    public static String getFNChannel() {
        return config("fn_platformTag");
    }

    private static String config(String field) {
        try {
            Object value = Class.forName(CONFIG).getField(field).get(null);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
