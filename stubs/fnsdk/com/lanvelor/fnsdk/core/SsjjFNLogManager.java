/*
 * Stand-in for the host SDK's report manager (com.lanvelor.fnsdk.core.SsjjFNLogManager). It keeps the
 * reports it is given, in order, instead of sending them, and hands out order ids.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class SsjjFNLogManager {

    private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();

    /** Each report as "name:arg1,arg2,...". */
    public final List<String> logs = new ArrayList<String>();

    private final AtomicLong lastOrderId = new AtomicLong(System.currentTimeMillis());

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

    public void logAppOpen(Activity activity) {
        keep("logAppOpen", activity.getClass().getName());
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

    /**
     * Answers at once with a fresh order id (digits only) in the bundle's "orderId".
     */
    public void getOrderId(String uid, String serverId, String price, String callbackInfo, SsjjFNOrderListener listener) {
        String orderId = String.valueOf(lastOrderId.incrementAndGet());
        keep("getOrderId", orderId, uid, serverId, price, callbackInfo);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        listener.onCompleted(bundle);
    }
}
