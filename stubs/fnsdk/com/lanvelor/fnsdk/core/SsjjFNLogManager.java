/*
 * Stand-in for the host SDK's report manager (com.lanvelor.fnsdk.core.SsjjFNLogManager). It keeps the
 * reports it is given, in order, instead of sending them, and hands out order ids later, on the main thread,
 * as the host does once its request has come back. The game may hand it a
 * custom log (setFNLogCustom) whose public hooks it calls by name: initStart and initEnd around FNSDK's
 * init, onGetChannelInMetaInfPrefix then onGetChannelInMetaInf with the app package's META-INF entries
 * that start with those prefixes, and logAppOpen. It reads the device and app values from the Activity
 * of the last init or logAppOpen.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.concurrent.atomic.AtomicLong;

public class SsjjFNLogManager {

    private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();

    /** Each report as "name:arg1,arg2,...". */
    public final List<String> logs = new ArrayList<String>();

    private final AtomicLong lastOrderId = new AtomicLong(System.currentTimeMillis());

    private Object custom;
    private Activity activity;

    public static SsjjFNLogManager getInstance() {
        return INSTANCE;
    }

    private void keep(String name, String... args) {
        String line = name + ":" + String.join(",", Arrays.asList(args));
        LogUtil.i("log " + line);
        synchronized (logs) {
            logs.add(line);
        }
    }

    /** The host's open-app report, unless FNLog2Manager has it off; then the custom log's logAppOpen. */
    public void logAppOpen(Activity activity) {
        this.activity = activity;
        if (!FNLog2Manager.getInstance().isForceDisableOpenAppLog()) {
            keep("logAppOpen", activity.getClass().getName());
        }
        callCustom("logAppOpen", new Class<?>[0]);
    }

    public void setFNLogCustom(Object custom) {
        this.custom = custom;
    }

    /** Called by FNSDK.init before the adapter's init. */
    public void initStart(Activity activity) {
        this.activity = activity;
        callCustom("initStart", new Class<?>[]{Context.class}, activity);
        Object prefixes = callCustom("onGetChannelInMetaInfPrefix", new Class<?>[0]);
        if (prefixes instanceof List) {
            callCustom("onGetChannelInMetaInf", new Class<?>[]{String.class}, metaInfChannel((List<?>) prefixes));
        }
    }

    /** Called by FNSDK.init once the adapter's init has answered. */
    public void initEnd(Activity activity) {
        callCustom("initEnd", new Class<?>[]{Context.class}, activity);
    }

    /** The custom log's public method name with those parameters, if it has one; its answer or null. */
    private Object callCustom(String name, Class<?>[] types, Object... args) {
        if (custom == null) {
            return null;
        }
        try {
            return custom.getClass().getMethod(name, types).invoke(custom, args);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            LogUtil.i("custom log " + name + " failed: " + e);
            return null;
        }
    }

    /** The app's package file, or null where it can't be read. */
    private ZipFile apk() {
        try {
            return new ZipFile(activity.getApplicationInfo().sourceDir);
        } catch (Exception e) {
            return null;
        }
    }

    /** A JSON object with each META-INF entry whose name starts with one of prefixes, the name as its value. */
    private String metaInfChannel(List<?> prefixes) {
        JSONObject json = new JSONObject();
        ZipFile apk = apk();
        if (apk == null) {
            return json.toString();
        }
        try (ZipFile zip = apk) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (!name.startsWith("META-INF/")) {
                    continue;
                }
                name = name.substring("META-INF/".length());
                for (Object prefix : prefixes) {
                    if (name.startsWith(String.valueOf(prefix))) {
                        json.put(name, name);
                    }
                }
            }
        } catch (java.io.IOException | JSONException e) {
            LogUtil.i("read META-INF failed: " + e);
        }
        return json.toString();
    }

    /** The channel data packed into the app's package as its zip comment, or "" when there is none. */
    public String getApkExtDataStr() {
        ZipFile apk = apk();
        if (apk == null) {
            return "";
        }
        try (ZipFile zip = apk) {
            String comment = zip.getComment();
            return comment == null ? "" : comment;
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The SIM's operator code (MCC+MNC), "" without one. */
    public String getMno() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String mno = tm == null ? null : tm.getSimOperator();
        return mno == null ? "" : mno;
    }

    public String getAppVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Width x height in pixels. */
    public String getScreen() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public void logBeforeLogin() {
        keep("logBeforeLogin");
    }

    public void logLoginFinish(String uid) {
        keep("logLoginFinish", uid);
    }

    public void logSelectServer(String roleLevel, String uid, String roleId, String serverId) {
        keep("logSelectServer", roleLevel, uid, roleId, serverId);
    }

    public void logCreateRole(String roleName, String uid, String serverId) {
        keep("logCreateRole", roleName, uid, serverId);
    }

    public void logRoleLevel(String roleLevel, String uid, String serverId) {
        keep("logRoleLevel", roleLevel, uid, serverId);
    }

    /** While set, order id requests fail as they do with no network. */
    public volatile boolean offline;

    /**
     * Asks for an order id as the host does, over the network: the answer comes later, posted to the main
     * thread, with a fresh order id (digits only) in the bundle's "orderId", or the error while offline.
     */
    public void getOrderId(String uid, String serverId, String price, String callbackInfo, final SsjjFNOrderListener listener) {
        final boolean failed = offline;
        final String orderId = failed ? "" : String.valueOf(lastOrderId.incrementAndGet());
        keep("getOrderId", orderId, uid, serverId, price, callbackInfo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    listener.onException(new SsjjFNException("network error"));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                listener.onCompleted(bundle);
            }
        });
    }
}
