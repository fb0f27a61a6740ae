package com.galretec.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device facts sent with each request. No method throws: what cannot be read is "" (0 for
 * packageCode).
 */
public class DeviceUtils {

    /**
     * True in landscape.
     */
    public static boolean Configuration(Context context) {
        return BayIdUtils.Configuration(context);
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of a network interface that is not the loopback.
     */
    public static String getHostIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // none readable
        }
        return "";
    }

    /**
     * The IMEI where the app may read it (before Android 10, with READ_PHONE_STATE).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMIEStatus(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * The WebView's default user agent, else the VM's.
     */
    public static String getUserUa(Context context) {
        String ua = null;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            // no WebView on this device
        }
        if (ua == null) {
            ua = System.getProperty("http.agent");
        }
        return ua == null ? "" : ua;
    }

    /**
     * The app's version code as text.
     */
    public static String getVersionCode(Context context) {
        return packageCode(context) + "";
    }

    /**
     * Maker, brand and model.
     */
    public static String getdeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
    }

    /**
     * The app's version code; 0 when unknown.
     */
    public static int packageCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
