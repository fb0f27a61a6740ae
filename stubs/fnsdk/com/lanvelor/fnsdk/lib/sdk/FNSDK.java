/*
 * Stand-in for the host SDK's entry point (com.lanvelor.fnsdk.lib.sdk.FNSDK). init loads the channel's
 * adapter (com.lanvelor.fnsdk.platform.FNAdapter) and its special-API handler, and inits the adapter;
 * invoke calls the adapter method named api with the params named after its arguments, or hands the
 * names the special handler supports to it; the adapter's user events go to the FNBack registered
 * with "setCallbackLoginState". Around the adapter's init it runs the hooks of the report manager's custom
 * log (SsjjFNLogManager.setFNLogCustom) and the language set's afterInit.
 */
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FNSDK {

    private static final String ADAPTER = "com.lanvelor.fnsdk.platform.FNAdapter";
    private static final String SPECIAL_ADAPTER = "com.lanvelor.fnsdk.platform.FNSecialAdapterJiuYou";

    /** Names invoke always serves. */
    private static final List<String> APIS = Arrays.asList("setCallbackLoginState", "login", "pay",
            "logLoginFinish", "logSelectServer", "logCreateRole", "logRoleLevel", "logEnterGame", "exit",
            "showExitDialog");
    /** Names invoke serves whose support the adapter tells through isSurportFunc. */
    private static final List<String> FUNCS = Arrays.asList(SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_switchUser,
            SsjjFNTag.FUNC_showPlatformExitDialog);

    private static Activity activity;
    private static SsjjFNAdapter adapter;
    private static SsjjFNSpecialAdapter specialAdapter;
    private static FNBack loginStateBack;

    /** param holds the game's Activity as the object "activity". */
    public static void init(FNParam param, final FNBack back) {
        activity = (Activity) param.mapObj().get("activity");
        try {
            adapter = (SsjjFNAdapter) newInstance(ADAPTER);
        } catch (Exception e) {
            back.onBack(FNCode.FAIL, "load adapter failed: " + e, null);
            return;
        }
        try {
            specialAdapter = (SsjjFNSpecialAdapter) newInstance(SPECIAL_ADAPTER);
            specialAdapter.init(activity, adapter);
        } catch (ClassNotFoundException e) {
            specialAdapter = null;
        } catch (Exception e) {
            back.onBack(FNCode.FAIL, "load special adapter failed: " + e, null);
            return;
        }
        SsjjFNSDK.getInstance().setAdapters(adapter, specialAdapter);
        SsjjFNLogManager.getInstance().initStart(activity);
        adapter.setUserListener(new SsjjFNUserListener() {
            @Override
            public void onLoginSucceed(SsjjFNUser user) {
                FNParam data = new FNParam();
                data.put("uid", user.uid);
                data.put("name", user.name);
                data.put("ext", user.ext);
                sendLoginState(FNCode.LOGIN_SUCC, "login succ", data);
            }

            @Override
            public void onLoginFailed(String msg) {
                sendLoginState(FNCode.LOGIN_FAIL, msg, null);
            }

            @Override
            public void onLogout() {
                sendLoginState(FNCode.LOGOUT_SUCC, "logout succ", null);
            }

            @Override
            public void onLogoutException(String msg) {
                sendLoginState(FNCode.LOGOUT_FAIL, msg, null);
            }
        });
        adapter.init(activity, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                initEnd();
                back.onBack(FNCode.SUCC, "init succ", null);
            }

            @Override
            public void onFailed(String msg) {
                initEnd();
                back.onBack(FNCode.FAIL, msg, null);
            }
        });
    }

    private static void initEnd() {
        SsjjFNLogManager.getInstance().initEnd(activity);
        SsjjFNLang.afterInitLang();
    }

    /** Runs r on the main thread: now when called there, else posted. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Runs r on the main thread after delayMs. */
    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    private static Object newInstance(String className) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void sendLoginState(int code, String msg, FNParam data) {
        LogUtil.i("login state " + code + " " + msg);
        if (loginStateBack != null) {
            loginStateBack.onBack(code, msg, data);
        }
    }

    public static boolean isSupport(String api) {
        if (api == null) {
            return false;
        }
        if (APIS.contains(api)) {
            return true;
        }
        if (FUNCS.contains(api)) {
            return adapter != null && adapter.isSurportFunc(api);
        }
        return specialAdapter != null && specialAdapter.isSurportApi(api);
    }

    /**
     * Answers through back where the adapter reports a result (pay, exit, showPlatformExitDialog);
     * login and logout results arrive through the "setCallbackLoginState" FNBack. showExitDialog shows the
     * channel's exit dialog where the adapter has one (SUCC once the player leaves), else answers
     * EXIT_BY_GAME for the game to show its own.
     */
    public static void invoke(String api, FNParam param, final FNBack back) {
        LogUtil.i("invoke " + api);
        if ("setCallbackLoginState".equals(api)) {
            loginStateBack = back;
            return;
        }
        if (adapter == null) {
            back.onBack(FNCode.FAIL, "not init: " + api, null);
            return;
        }
        switch (api) {
            case "login":
                adapter.login(activity);
                return;
            case "logout":
                adapter.logout(activity);
                return;
            case "switchUser":
                adapter.switchUser(activity);
                return;
            case "pay":
                SsjjFNProduct product = new SsjjFNProduct();
                product.uid = param.get("uid");
                product.serverId = param.get("serverId");
                product.price = param.get("price");
                product.callbackInfo = param.get("callbackInfo");
                product.productCount = param.get("productCount");
                product.productId = param.get("productId");
                product.productName = param.get("productName");
                product.productDesc = param.get("productDesc");
                adapter.pay(activity, product, new SsjjFNPayListener() {
                    @Override
                    public void onSucceed() {
                        back.onBack(FNCode.SUCC, "pay succ", null);
                    }

                    @Override
                    public void onFailed(String msg) {
                        back.onBack(FNCode.FAIL, msg, null);
                    }
                });
                return;
            case "logLoginFinish":
                adapter.logLoginFinish(param.get("uid"));
                return;
            case "logSelectServer":
                adapter.logSelectServer(param.get("roleLv"), param.get("roleId"), param.get("serverId"));
                return;
            case "logCreateRole":
                adapter.logCreateRole(param.get("roleId"), param.get("roleName"), param.get("serverId"),
                        param.get("serverName"));
                return;
            case "logRoleLevel":
                adapter.logRoleLevel(param.get("roleLv"), param.get("serverId"));
                return;
            case "logEnterGame":
                adapter.logEnterGame(param.get("roleId"), param.get("roleName"), param.get("roleLevel"),
                        param.get("serverId"), param.get("serverName"));
                return;
            case "exit":
                adapter.exit(new SsjjFNExitListener() {
                    @Override
                    public void onCompleted() {
                        back.onBack(FNCode.SUCC, "exit", null);
                    }
                });
                return;
            case "showExitDialog":
                if (!adapter.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
                    back.onBack(FNCode.EXIT_BY_GAME, "no channel exit dialog", null);
                    return;
                }
                // the channel has one: on as showPlatformExitDialog
            case "showPlatformExitDialog":
                adapter.showPlatformExitDialog(new SsjjFNExitDialogListener() {
                    @Override
                    public void onExit() {
                        back.onBack(FNCode.SUCC, "exit", null);
                    }
                });
                return;
            default:
                break;
        }
        if (specialAdapter != null && specialAdapter.isSurportApi(api)) {
            SsjjFNParams params = new SsjjFNParams();
            for (Map.Entry<String, String> e : param.map().entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
            specialAdapter.invoke(activity, api, params, null);
            return;
        }
        back.onBack(FNCode.FAIL, "not support: " + api, null);
    }
}
