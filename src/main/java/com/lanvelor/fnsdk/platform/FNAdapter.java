/*
 * Connects the FN adapter interface to the SWGame SDK. init starts the SDK and registers login and
 * logout listeners that pass results to mUserListener. login, logout and pay call into the SDK;
 * pay first fetches an order id from SsjjFNLogManager. The report methods cache uid, role and
 * server values. Three of them send a role-info record, whose creation time is fetched through
 * RoleHelper and cached for later payments. Lifecycle callbacks forward to the SDK with mActivity,
 * which stays null until init, login or pay has run its UI-thread task.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galretec.sdk.dao.PayParamBean;
import com.galretec.sdk.dao.RoleInfoBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.family.ui.SWGame;
import com.galretec.sdk.intfase.OnInitListener;
import com.galretec.sdk.intfase.OnLogoutListener;
import com.galretec.sdk.intfase.OnPaymentListener;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.intfase.SubmitRoleInfoCallBack;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapter extends SsjjFNAdapter {
    private Activity mActivity; // 游戏主Activity

    /**
     * Starts as a default listener, so SDK callbacks that arrive before setUserListener still
     * reach it. If setUserListener passes null, the null checks below drop every callback.
     */
    private SsjjFNUserListener mUserListener = new SsjjFNUserListenerImpl(null);

    /**
     * Set on SDK login success and by logLoginFinish. It is passed to the log reports and to
     * RoleHelper.
     */
    private String mUid;

    /**
     * Holds the order id from the order service joined to the user id with an underscore.
     */
    private String mFNSDKOrderId = "";

    /**
     * The three public role fields are also written by FNSecialAdapterJiuYou.setGameUserInfo.
     */
    public String mRoleId = "";

    public String mRoleName = "";

    /**
     * createRoleInfo parses this with Integer.valueOf. It therefore defaults to "1", and a
     * non-numeric level makes that call throw NumberFormatException.
     */
    public String mRoleLevel = "1";

    private String mServerId = "";

    private String mServerName = "";
    /**
     * 角色创建时间
     */
    private String cRoleTime;

    /**
     * Copies the platform constants into FNConfig. toUser reads fn_platformId and fn_gameId from
     * FNConfig afterwards.
     */
    FNAdapter() {
        FNConfig.fn_gameId = FNConfigJiuYouPortrait.fn_gameId;
        FNConfig.fn_platformId = FNConfigJiuYouPortrait.fn_platformId;
        FNConfig.fn_platformTag = FNConfigJiuYouPortrait.fn_platformTag;
    }

    @Override
    public boolean isSurportFunc(String func) {
        return isIn(func, SsjjFNTag.FUNC_logout);
    }

    //////////////////// union start //////////////////////

    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        // All setup runs in a UI-thread task, so init returns at once. Success or failure arrives
        // later through initListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                SsjjFNLogManager.getInstance().logAppOpen(activity);

                // 显示启动页
                SsjjFNSplashManager.showSplash(activity);

                //初始化sdk
                SWGame.onCreate(activity);
                // Login results reach mUserListener only through this listener. login itself
                // registers none, so init must run before login.
                SWGame.addOnSdkLoginListener(new OnSdkLoginListener() {
                    @Override
                    public void onLoginSuccess(UserBean userBean) {
                        // Any exception while reading the user bean is turned into onLoginFailed
                        // instead of reaching the SDK.
                        try {
                            String userId = String.valueOf(userBean.getMemberId());
                            String userName = userBean.getUserName();
                            String userToken = userBean.getUserToken();
                            log("登录成功...");
                            mUid = userId;
                            // toUser packs the SDK's member id, name and token into the user's ext
                            // JSON.
                            SsjjFNUser fnUser = toUser(userId, userName, userToken);
                            if (mUserListener != null) {
                                mUserListener.onLoginSucceed(fnUser);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            log("登录失败：" + e.getMessage());
                            if (mUserListener != null) {
                               mUserListener.onLoginFailed("登录参数返回失败...");
                            }
                        }
                    }

                    @Override
                    public void onLoginError(String msg) {
                        if(mUserListener != null){
                            mUserListener.onLoginFailed("登录失败..." + msg);
                        }
                    }
                });

                SWGame.addLogoutListener(new OnLogoutListener() {
                    @Override
                    public void logoutSuccess(int userId, String userName) {
                        if(mUserListener != null){
                            mUserListener.onLogout();
                        }
                    }

                    @Override
                    public void logoutError(int code, String msg) {
                        if(mUserListener != null){
                            mUserListener.onLogoutException(msg);
                        }
                    }
                });
                SWGame.initSdk(activity, new OnInitListener() {
                    @Override
                    public void Success(String msg) {
                        // With a null initListener nothing is logged either, because log sits
                        // inside the null check.
                        if (initListener != null) {
                            log("初始化成功..." + msg);
                            initListener.onSucceed();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        if (initListener != null) {
                            log("初始化失败..." + msg);
                            initListener.onFailed(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        mUserListener = listener;
    }

    @Override
    public void login(final Activity activity) {
        // Logs the pre-login event and shows the SDK login screen. The outcome comes back through
        // the listener from init.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNLogManager.getInstance().logBeforeLogin();
                mActivity = activity;
                SWGame.showSDKLogin(mActivity);
            }
        });
    }

    /**
     * Builds ext as a JSON string. For example, uid "77", name "a" and token "t" give uid, name,
     * user_token, a fixed sdkVersion and the two FNConfig ids. If put throws, ext keeps only the
     * keys added before the failure.
     */
    private SsjjFNUser toUser(String uid, String name, String token) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("name", name);
            object.put("user_token", token);
            object.put("sdkVersion", "1.0.0");
            object.put("fnpid", FNConfig.fn_platformId);
            object.put("fngid", FNConfig.fn_gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SsjjFNUser result = new SsjjFNUser();
        result.uid = uid;
        result.name = name;
        result.ext = object.toString();
        return result;
    }

    @Override
    public void logout(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The task runs on the passed activity's UI thread, but the SDK is handed the
                // cached mActivity.
                SWGame.loginOut(mActivity,new OnLogoutListener() {
                    @Override
                    public void logoutSuccess(int userId, String userName) {
                        log("logoutSuccess,code:" + userId + ",msg:" + userName);
                        if (mUserListener != null) {
                            mUserListener.onLogout();
                        }
                    }

                    @Override
                    public void logoutError(int code, String msg) {
                        log("logoutError,code:" + code + ",msg:" + msg);
                        if (mUserListener != null) {
                            mUserListener.onLogoutException(msg);
                        }
                    }

                });
            }
        });

    }

    /**
     * Does nothing; only logout is listed by isSurportFunc.
     */
    @Override
    public void switchUser(final Activity activity) {
    }

    @Override
    public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                //获取订单ID
                SsjjFNLogManager.getInstance().getOrderId(productInfo.uid, productInfo.serverId, productInfo.price, productInfo.callbackInfo, new SsjjFNOrderListener() {
                    @Override
                    public void onException(SsjjFNException e) {
                        Log.d("mFNSDKOrderId", e.getMessage());
                        if (listener != null) {
                            listener.onFailed("获取订单ID失败：" + e.getMessage());
                        }
                    }
                    @Override
                    public void onCompleted(Bundle bundle) {
                        // For example, orderId "123" and uid "77" give "123_77".
                        mFNSDKOrderId = bundle.getString("orderId") + "_" + productInfo.uid;
                        // Takes the text before the first underscore. "123_77" gives "123".
                        String paramCpOrder = mFNSDKOrderId.split("_")[0];

                        // For example, order "123", callbackInfo "cb", serverId "9" and uid "77"
                        // give "123c__cbs__9u__77".
                        String ex = paramCpOrder + "c" + "__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
                        // 校验金额格式
                        try {
                            // Price must parse as an integer. "6" passes, while "6.5" fails and
                            // returns before the SDK pay screen is shown.
                            Integer.valueOf(productInfo.price);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            listener.onFailed("金额格式不正确，price=" + productInfo.price);
                            return;
                        }
                        PayParamBean payParams = createPayInfo(productInfo, paramCpOrder, ex);
                        // Uses the creation time cached by the last role report, which is null if
                        // none has completed yet.
                        RoleInfoBean roleInfoParams = createRoleInfo(cRoleTime);
                        SWGame.showPay(activity, payParams, roleInfoParams, new OnPaymentListener() {
                            @Override
                            public void paymentSuccess(String status) {
                                log("支付成功..." + status);
                                if (listener != null) {
                                    listener.onSucceed();
                                }
                            }

                            @Override
                            public void paymentError(String message) {
                                log("支付失败..." + message);
                                if (listener != null) {
                                    listener.onFailed(message);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The price becomes a float, so "6" becomes 6.0, and productCount must be an integer string.
     * The exchange rate is fixed at 1 and the currency name is fixed.
     */
    private PayParamBean createPayInfo(SsjjFNProduct product, String orderID, String ext) {
        PayParamBean payParams = new PayParamBean();
        payParams.setCp_order_id(orderID);
        payParams.setProduct_price(Float.parseFloat(product.price));
        payParams.setProduct_count(Integer.valueOf(product.productCount));
        payParams.setProduct_id(product.productId);
        payParams.setProduct_name(product.productName);
        payParams.setProduct_desc(product.productDesc);
        payParams.setExchange_rate(1);
        payParams.setCurrency_name("金币");
        payParams.setExt(ext);
        return payParams;
    }

    private RoleInfoBean createRoleInfo(String roleTime) {
        RoleInfoBean sh_role = new RoleInfoBean();
        sh_role.setRolelevel_ctime(roleTime);
        // The modification time is the current time in seconds, written as a decimal string.
        sh_role.setRolelevel_mtime(System.currentTimeMillis() / 1000L + "");
        sh_role.setParty_name("");//用户帮会/工会/门派
        sh_role.setRole_balence(0.0F);//用户可用余额（用户游戏内的余额）
        sh_role.setRole_id(mRoleId);//用户角色在游戏内的唯一id；
        // Throws NumberFormatException if mRoleLevel is empty or non-numeric. Balance and vip are
        // always 0, and the party name is always empty.
        sh_role.setRole_level(Integer.valueOf(mRoleLevel));//用户关卡信息
        sh_role.setRole_name(mRoleName);//用户的游戏昵称
        sh_role.setRole_vip(0);//用户游戏内的vip信息
        sh_role.setServer_id(mServerId);//用户区服id
        sh_role.setServer_name(mServerName);//用户区服名称
        return sh_role;
    }

    @Override
    // 登录完成上报
    public void logLoginFinish(String uid) {
        // mUid is replaced only by a non-blank uid, but the raw uid, even null or blank, is still
        // reported below.
        if (uid != null) {
            if (uid.trim().length() > 0) {
                mUid = uid;
            }
        }
        // 登录成功，调用该接口
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    @Override
    // 切换服务器上报
    public void logSelectServer(String roleLv, String roleId, String serverId) {
        // Caches level and server but not roleId, which only goes into the report.
        mRoleLevel = roleLv;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logSelectServer(roleLv, mUid, roleId, serverId);
    }

    @Override
    // 创建角色上报
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        // The cache is updated before submitRoleInfo because it reads these fields when it builds
        // the role bean.
        mRoleId = roleId;
        mRoleName = roleName;
        mServerId = serverId;
        mServerName = serverName;
        SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
        submitRoleInfo(2);
    }

    @Override
    // 角色等级变化上报
    public void logRoleLevel(String roleLv, String serverId) {
        // Reports the level change and then submits role info as type 3.
        mRoleLevel = roleLv;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logRoleLevel(roleLv, mUid, serverId);
        submitRoleInfo(3);
    }

    @Override
    // 进入游戏上报
    public void logEnterGame(String roleId, String roleName, String roleLevel, String sreverId, String serverName) {
        // Unlike the other report methods, this one makes no SsjjFNLogManager call; it only caches
        // the values and submits type 1.
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mServerId = sreverId;
        mServerName = serverName;
        //上报游戏用户信息
        submitRoleInfo(1);
    }

    //////////////////// union end //////////////////////

    ////////////////// platform start ////////////////////

    @Override
    public void exit(SsjjFNExitListener listener) {
        // Completes immediately without showing any SDK exit flow.
        listener.onCompleted();
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        // Calls onExit directly, with no platform dialog.
        listener.onExit();
    }

    ////////////////// platform end //////////////////////

    ////////////////// activity callback start ////////////////////////

    @Override
    public void onStart() {
        super.onStart();
        // Every lifecycle forward passes mActivity, so a callback that arrives before init's UI
        // task has run hands the SDK null.
        SWGame.onStart(mActivity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SWGame.onRestart(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        SWGame.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        SWGame.onPause(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        SWGame.onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SWGame.onDestroy(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SWGame.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SWGame.onNewIntent(mActivity, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the superclass is called; the SDK receives no saved-state callback.
        super.onSaveInstanceState(outState);
    }

    ////////////////// activity callback end ////////////////////////
    public void log(String msg) {
        LogUtil.i("jiuyou->" + msg);
    }

    //SDK 需求上传角色信息1=》进入区服 2=》角色创建 3=》角色等级提升
    private void submitRoleInfo(final int type) {
        // This callback only logs the outcome with its type number.
        final SubmitRoleInfoCallBack callBack = new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                log(type + "日志上传成功..");
            }

            @Override
            public void submitFail(String reason) {
                log(type + "日志上传失败:" + reason);
            }
        };
        // Role creation time is fetched asynchronously for the cached uid, server and role. Each
        // outcome updates cRoleTime and sends setRoleInfo with the same type.
        RoleHelper.getRoleCreateTime(mActivity, mUid, mServerId, mRoleId, new RoleHelper.RoleInfoListener() {
            @Override
            public void onSucceed(JSONObject result) {
                try {
                    // getString throws JSONException when creation_time is absent, which sends the
                    // catch branch to the current-time fallback.
                    String roleTime = result.getString("creation_time");
                    cRoleTime = roleTime;
                    RoleInfoBean roleInfoParams = createRoleInfo(roleTime);
                    SWGame.setRoleInfo(mActivity, type, roleInfoParams, callBack);
                } catch (JSONException e) {
                    String roleTime = System.currentTimeMillis() / 1000 + "";//如果获取失败则默认为当前时间
                    cRoleTime = roleTime;
                    RoleInfoBean roleInfoParams = createRoleInfo(roleTime);
                    SWGame.setRoleInfo(mActivity, type, roleInfoParams, callBack);
                }
            }

            @Override
            public void onFailed(String reason) {
                String roleTime = System.currentTimeMillis() / 1000 + "";//如果获取失败则默认为当前时间
                cRoleTime = roleTime;
                RoleInfoBean roleInfoParams = createRoleInfo(roleTime);
                SWGame.setRoleInfo(mActivity, type, roleInfoParams, callBack);
            }
        });
    }
}
