/*
 * Wraps the SDK's HTTP API for one Context: initialisation, activation, login and registration,
 * anti-addiction online-time reports, logout, order lookup, role upload, password and phone
 * changes, real-name binding, gifts, lucky draws, notices and coupons. Each public method first
 * puts its own fields into a map, then merges the shared device and channel fields from
 * getMapDate, and adds a "skin" value computed over the whole map as the last step. It then posts
 * the map asynchronously with OkHttp3Utils and handles the reply in a GsonObjectCallback. Results
 * leave through the listener passed in, through FuseManager's callbacks, or through static fields
 * on Constant that later calls read, such as the identity set at login and the init bean that
 * decides whether login starts a periodic timer. A successful login feeds onLineTime, which starts
 * or stops the repeating online-time check.
 */
package com.galretec.sdk.biz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.galretec.sdk.adapter.IAdapter;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.BingdingIhoneBean;
import com.galretec.sdk.dao.ChangePasswrordUserNameBean;
import com.galretec.sdk.dao.GameGiftBean;
import com.galretec.sdk.dao.InitialiBean;
import com.galretec.sdk.dao.LuckNumberBean;
import com.galretec.sdk.dao.LuckPrizesBean;
import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.dao.MyGameGiftBean;
import com.galretec.sdk.dao.OneRegister;
import com.galretec.sdk.dao.OneRegisterBean;
import com.galretec.sdk.dao.OnlineTimeBean;
import com.galretec.sdk.dao.OrderInfo;
import com.galretec.sdk.dao.OrderInfoBean;
import com.galretec.sdk.dao.Response;
import com.galretec.sdk.dao.ResponseBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.UserInfoBean;
import com.galretec.sdk.dao.UserNamePassBean;
import com.galretec.sdk.dao.VoucherBean;
import com.galretec.sdk.dao.fuseopenBean;
import com.galretec.sdk.dao.noticeInfoDao;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.WebViewActivity;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.http.GsonObjectCallback;
import com.galretec.sdk.http.OkHttp3Utils;
import com.galretec.sdk.impl.IAdapterImpl;
import com.galretec.sdk.intfase.ChangePasswroidUserNameListenter;
import com.galretec.sdk.intfase.GiftPackageLister;
import com.galretec.sdk.intfase.LuckNumberListenter;
import com.galretec.sdk.intfase.LuckPrizesListenter;
import com.galretec.sdk.intfase.MyGiftPackageLister;
import com.galretec.sdk.intfase.OnBingdingIphonelister;
import com.galretec.sdk.intfase.OnNoticeOpen;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.intfase.OnoneRegisterListenter;
import com.galretec.sdk.intfase.UserInfoLister;
import com.galretec.sdk.intfase.oNmobilePhoneBindingLister;
import com.galretec.sdk.intfase.onChangePasswordListenter;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.intfase.onVoucherLister;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.Base64Util;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.DeviceUtils;
import com.galretec.sdk.utils.GlobalUtil;
import com.galretec.sdk.utils.ManagerList;
import com.galretec.sdk.utils.NetBroadCastReciver;
import com.galretec.sdk.utils.RequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state beyond the context and base URL, so several requests can be in flight
 * at once; what they share is the static state on Constant and FuseManager, which each reply
 * overwrites in whatever order the replies arrive.
 */
public class userBiz {
    /**
     * Supplies the SharedPreferences, the PendingIntent targets and the parent for most error
     * dialogs; getMapDate, the SQLite cache and the onLineTime dialogs use FuseManager's own
     * context instead.
     */
    Context context;
    /**
     * Base address copied from Constant.SERVER_URL when the object is built; every endpoint path
     * is appended to it, so a later change to SERVER_URL reaches only uproleinfo, which reads the
     * constant directly.
     */
    String url;

    /**
     * Keeps the context for all later requests and fixes the base URL once from
     * Constant.SERVER_URL.
     */
    public userBiz(Context c) {
        this.context = c;
        if (Constant.BASEURL == 0) {
        }
        url = Constant.SERVER_URL;
    }

    /**
     * Sends the init request. On a "200" reply it registers an adapter under the platform name the
     * server returns and publishes the switches and the parsed bean on Constant. It then reports
     * success to FuseManager's listener and, on the first success recorded in preferences, pulls
     * the cached device accounts. A non-200 reply or a network failure dismisses the loading
     * dialog and reports the same fixed error text.
     */
    public void initFuseopen() {
        // The open counter is raised and stored before getMapDate runs, because getMapDate reads
        // getOpneconnt for the openCnt field of this same request.
        int opeconnt = FuseManager.getInstance().getOpneconnt() + 1;
        FuseManager.getInstance().setSharedPreferences(opeconnt);
        Map<String, String> dataMap = new HashMap<String, String>();
        // idfa and idfv carry no device value here; only mac and localIp are read from
        // DeviceUtils.
        dataMap.put("idfa", Base64Util.encryptByBase64("", "ENCRYPT_KEY"));
        dataMap.put("idfv", Base64Util.encryptByBase64("", "ENCRYPT_KEY"));
        dataMap.put("mac", Base64Util.encryptByBase64(DeviceUtils.getMacAddress(context), "ENCRYPT_KEY"));
        dataMap.put("localIp", Base64Util.encryptByBase64(DeviceUtils.getHostIP(), "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        // skin must be put after every other field because skinEncrypt receives the map as it
        // stands; a field added after this line would be sent but would not have been part of the
        // input skinEncrypt saw.
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/system/newfuseopen", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                // errorCode is compared as text, so only the exact string "200" counts as success;
                // a numeric-looking variant such as "0200" falls into the error branch.
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    DialogView.dismissDialog();
                    fuseopenBean mfuseopenBean = new Gson().fromJson(response.getData(), fuseopenBean.class);
                    // Whatever platform string arrives, an IAdapterImpl is registered under it,
                    // and loadAdapter receives this one-entry map together with the value 2.
                    Map<String, IAdapter> adapterRegister = new ConcurrentHashMap<>(2);
                    if (TextUtils.equals("sw", mfuseopenBean.getPlatform())) {
                        adapterRegister.put(mfuseopenBean.getPlatform(), new IAdapterImpl());
                    } else {
                        adapterRegister.put(mfuseopenBean.getPlatform(), new IAdapterImpl());
                    }
                    FuseManager.getInstance().loadAdapter(context, 2, adapterRegister);
                    Constant.InitializationState = 1;
                    // These switches and the bean itself stay on Constant for the rest of the
                    // process; login, oneRegister and register read Constant.mBean to decide
                    // whether to start the periodic timer.
                    Constant.getAgreementSwitch = mfuseopenBean.getAgreementSwitch();
                    Constant.oregSwitch = mfuseopenBean.getOregSwitch();
                    Constant.welfareSwitch = mfuseopenBean.getWelfareSwitch();
                    Constant.inviteSwitch = mfuseopenBean.getInviteSwitch();
                    Constant.mBean = mfuseopenBean;
                    // getBmTips must hold a decimal integer string, otherwise parseInt throws
                    // NumberFormatException inside the callback before the listener is told of
                    // success.
                    Constant.bmTips_count = Integer.parseInt(mfuseopenBean.getBmTips());
                    FuseManager.getInstance().listener.Success("初始化成功---" + response.getData());
                    // The "FIRST" flag defaults to true, so only the first successful init on an
                    // install reaches InitializationPasswroidPresenter; commit writes false
                    // synchronously beforehand, so the flag is already cleared even if that
                    // request then fails, and it is not retried on a later launch.
                    SharedPreferences sp = context.getSharedPreferences("TTTTTTT", Context.MODE_PRIVATE);
                    if (sp.getBoolean("FIRST", true)) {
                        sp.edit().putBoolean("FIRST", false).commit();
                        InitializationPasswroidPresenter();
                    }
                    Constant.InitializationState = 1;

                } else {
                    DialogView.dismissDialog();
                    FuseManager.getInstance().listener.error("初始化失败,请重新打开游戏");
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {
                DialogView.dismissDialog();
                FuseManager.getInstance().listener.error("初始化失败,请重新打开游戏");
            }
        });
    }

    /**
     * @Title: intactivate
     * @Package com.galretec.sdk.biz
     * @Description: 激活接口
     * @return: void
     */
    public void intactivate() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("idfa", Base64Util.encryptByBase64("", "ENCRYPT_KEY"));
        dataMap.put("idfv", Base64Util.encryptByBase64("", "ENCRYPT_KEY"));
        dataMap.put("mac", Base64Util.encryptByBase64(DeviceUtils.getMacAddress(context), "ENCRYPT_KEY"));
        dataMap.put("localIp", Base64Util.encryptByBase64(DeviceUtils.getHostIP(), "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/system/activate", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    /**
     * @Title: InitializationPasswroidPresenter
     * @Package com.galretec.sdk.biz
     * @Description:imei用户日志接口
     * @return: void
     */
    public void InitializationPasswroidPresenter() {
        // Asks the server for accounts previously used on this device. On "200" each entry's
        // username and password go into the SQLite name cache with the current time stamp, and the
        // first entry is also stored as the current name and password. SHOW_LOGIN becomes 1 when
        // at least one entry came back and 0 for an empty list. Any other reply or a network
        // failure leaves the cache and SHOW_LOGIN as they were.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().
                doPost(url + "api/user/imeiuserlog", dataMap, new GsonObjectCallback<Response>() {
                    @Override
                    public void onUi(Response response) {
                        if (TextUtils.equals(response.getErrorCode(), "200")) {
                            InitialiBean bean = new Gson().fromJson(response.getData(), InitialiBean.class);
                            ArrayList<JsonElement> userLog = bean.getUserLog();
                            try {
                                // Gson's elements are written back to text so org.json can walk
                                // them; if userLog is absent Gson writes "null", the JSONArray
                                // constructor throws, and the catch leaves SHOW_LOGIN unchanged.
                                JSONArray array = new JSONArray(new Gson().toJson(userLog));
                                if (array.length() > 0) {
                                    Constant.SHOW_LOGIN = 1;
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        // Example: a reply listing users a and b caches both
                                        // names, and only a, at index 0, also becomes the stored
                                        // name and password.
                                        SQLiteDB.getInstance(FuseManager.getInstance().getmContext()).
                                                AddCacheName(jsonObject.optString("username"), jsonObject.optString("password"), BayIdUtils.getTimeStame());
                                        if (i == 0) {
                                            SQLiteDB.getInstance(FuseManager.getInstance().getmContext()).
                                                    insertNamePassword(jsonObject.optString("username"), jsonObject.optString("password"));
                                        }
                                    }
                                } else {
                                    Constant.SHOW_LOGIN = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(Call call, IOException e) {


                    }
                });
    }

    /**
     * @Title: delImeiuserlog
     * @Package com.galretec.sdk.biz
     * @Description:删除imei用户日志接口
     * @return: void
     */
    public void delImeiuserlog(String username) {
        // Asks the server to drop one username from this device's account log; the reply is
        // ignored, so a failed removal is never reported and the local SQLite cache is not touched
        // here.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userName", Base64Util.encryptByBase64(username, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().
                doPost(url + "api/user/delImeiuserlog", dataMap, new GsonObjectCallback<Response>() {
                    @Override
                    public void onUi(Response response) {

                    }

                    @Override
                    public void onFailed(Call call, IOException e) {

                    }
                });
    }

    /***
     *登陆接口
     */
    public void login(String username, String password, onEloginlistenter mListenter) {
        // Logs in with a username and password. On "200" the member info inside the data is parsed
        // into a UserBean and its name, id, token and anti-addiction fields are copied to
        // Constant. An online-time report follows when indulgeSwitch is "1", then the listener
        // gets the bean, and the periodic timer is restarted if init stored a bean. Other codes
        // pass the server's message to onLoginError; a network failure passes a fixed message.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userName", Base64Util.encryptByBase64(username, "ENCRYPT_KEY"));
        dataMap.put("password", Base64Util.encryptByBase64(password, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().
                doPost(url + "api/user/login", dataMap, new GsonObjectCallback<Response>() {
                    @Override
                    public void onUi(Response response) {
                        if (TextUtils.equals(response.getErrorCode(), "200")) {
                            ResponseBean bean = new Gson().fromJson(response.getData(), ResponseBean.class);
                            JsonElement memberInfo = bean.getMemberInfo();
                            UserBean userBean = new Gson().fromJson(memberInfo, UserBean.class);
                            Constant.userName = userBean.getUserName();
                            // The member id is turned into text by concatenating with an empty
                            // string, so a numeric id 123 becomes "123" in Constant.userId.
                            Constant.userId = userBean.getMemberId() + "";
                            Constant.userToken = userBean.getUserToken();
                            Constant.FOALST_FCM = userBean.getAttestationTips();
                            Constant.indulgeSwitch = userBean.getIndulgeSwitch();
                            Constant.attestation = userBean.getAttestation();
                            // "Q" is the operate value that onLineTime's doc marks as login, and
                            // the empty lineTime sends no elapsed time with it.
                            if(TextUtils.equals("1", userBean.getIndulgeSwitch())){
                                onLineTime(""+userBean.getMemberId(),userBean.getUserToken(),"Q","");
                            }
                            mListenter.onLoginSuccess(userBean);
                            // Without a successful initFuseopen, Constant.mBean is null and no
                            // timer is started at all.
                            if (Constant.mBean != null) {
                                // A cancelled Timer cannot take new tasks and an already scheduled
                                // TimerTask cannot be scheduled again, so both are discarded and
                                // rebuilt; reusing either would make schedule throw
                                // IllegalStateException.
                                if(FuseManager.timer2 != null){
                                    FuseManager.timer2.cancel();
                                    FuseManager.timer2 = null;
                                }
                                if( FuseManager.task2 != null){
                                    FuseManager.task2 = null;
                                }

                                if(FuseManager.timer2 == null){
                                    FuseManager.timer2 = new Timer();
                                }
                                if(FuseManager.task2 == null){
                                    // Each run builds a fresh Message with what 2 and reads
                                    // Constant.mBean at that moment, then posts it to
                                    // FuseManager.handler2, so the timer thread itself does no UI
                                    // work.
                                    FuseManager.task2 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = Constant.mBean;
                                            FuseManager.handler2.sendMessage(message);
                                        }
                                    };
                                }

                                // bmFrequency is a number of seconds used for both the first delay
                                // and the period: for "30" the task first runs after 30 * 1000 =
                                // 30000 ms and then every 30000 ms. A value that does not parse as
                                // an int throws NumberFormatException, and zero or a negative
                                // value makes schedule throw IllegalArgumentException.
                                FuseManager.timer2.schedule( FuseManager.task2, Integer.parseInt(Constant.mBean.getBmFrequency()) * 1000,  Integer.parseInt(Constant.mBean.getBmFrequency()) * 1000);
                            }

                        } else {
                            mListenter.onLoginError(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call call, IOException e) {
                        mListenter.onLoginError("登录失败");
                    }
                });
    }

    /**
     * 纪录游戏防沉迷登录时长
     * @param memberId
     * @param userToken
     * @param operate  操作 Q登录
     */
    public void onLineTime(String memberId,String userToken,String operate, String  lineTime){
        // Reports anti-addiction online time for a member and reacts to three codes. "200" records
        // the local wall-clock time in currentTime, stores the server's online time in nowTime and
        // starts the repeating check. "426" records the time, shows the server's message and
        // starts the check without touching nowTime. "427" shows the message with the "antiadd"
        // tag and cancels the check. Other codes and network failures change nothing.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        // The token goes in as received at login, without the encryptByBase64 step the other
        // fields get; every method here that sends userToken does the same.
        dataMap.put("userToken", userToken);
        dataMap.put("operate", Base64Util.encryptByBase64(operate, "ENCRYPT_KEY"));
        dataMap.put("onLineTime", Base64Util.encryptByBase64(lineTime, "ENCRYPT_KEY"));
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/onLineTime", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if(TextUtils.equals("200", response.getErrorCode())){
                    OnlineTimeBean bean = new Gson().fromJson(response.getData(), OnlineTimeBean.class);
                    Constant.currentTime  = System.currentTimeMillis()  ;
                    // An empty onLineTime falls back to 0; otherwise the text is parsed as a long,
                    // so "3600" gives 3600, while a non-numeric value throws NumberFormatException
                    // before setBreoadcast runs.
                    Constant.nowTime   = !TextUtils.isEmpty(bean.getOnLineTime())?Long.parseLong(bean.getOnLineTime()):0L;
                    setBreoadcast();
                }else if(TextUtils.equals("426", response.getErrorCode())){
                    Constant.currentTime  = System.currentTimeMillis();
                    DialogTostView dialog = new  DialogTostView();
                    DialogTostView.dialog = null;
                    // This branch and the 427 one parent the dialog on FuseManager's context
                    // rather than this object's.
                    dialog.showDialog(FuseManager.getInstance().mContext, response.getErrorMsg());
                    setBreoadcast();
                }else if(TextUtils.equals("427", response.getErrorCode())){
                    DialogTostView dialog = new  DialogTostView();
                    DialogTostView.dialog = null;
                    dialog.showDialog(FuseManager.getInstance().mContext, response.getErrorMsg(),"antiadd");
                    // PendingIntents built from equal intents with the same request code refer to
                    // the same token, so this one equals the one setBreoadcast registered and is
                    // what res().cancel receives.
                    Intent intent=new Intent();
                    intent.setClass(context, NetBroadCastReciver.class);
                    PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,0);
                    ManagerList.getInstance(FuseManager.getInstance().mContext).res().cancel(pendingIntent);
                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    /**
     * Starts the repeating online-time check by handing ManagerList's setRepeating a service
     * PendingIntent for NetBroadCastReciver, built with request code 0 and flags 0, plus type
     * RTC_WAKEUP and a start time from SystemClock.elapsedRealtime(). The interval is 5 * 60 *
     * 1000 = 300000 ms, five minutes. It runs after each "200" or "426" report.
     */
    private void setBreoadcast(){
        Intent intent=new Intent();
        intent.setClass(context, NetBroadCastReciver.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,0);
        //启动闹钟，定时执行 NetBroadCastReciver 服务
        ManagerList.getInstance(FuseManager.getInstance().mContext).setRepeating(AlarmManager.RTC_WAKEUP,SystemClock.elapsedRealtime(),5*60*1000,pendingIntent);
    }

    /**
     * Registers a plain username account with an invite code. Success runs the same steps as
     * login: identity copied to Constant, an online-time report when indulgeSwitch is "1", the
     * listener notified and the timer restarted. Unlike login, errors call onLoginError with an
     * empty string and show the server message in a DialogTostView; a network error shows a fixed
     * failure text the same way.
     */
    public void oneRegister(String username, String password, String inviteCode, onEloginlistenter mListenter) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userName", Base64Util.encryptByBase64(username, "ENCRYPT_KEY"));
        dataMap.put("password", Base64Util.encryptByBase64(password, "ENCRYPT_KEY"));
        dataMap.put("inviteCode", Base64Util.encryptByBase64(inviteCode, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().
                doPost(url + "api/user/register", dataMap, new GsonObjectCallback<Response>() {
                    @Override
                    public void onUi(Response response) {
                        if (TextUtils.equals(response.getErrorCode(), "200")) {
                            ResponseBean bean = new Gson().fromJson(response.getData(), ResponseBean.class);
                            JsonElement memberInfo = bean.getMemberInfo();
                            UserBean userBean = new Gson().fromJson(memberInfo, UserBean.class);
                            Constant.userName = userBean.getUserName();
                            Constant.userId = userBean.getMemberId() + "";
                            Constant.userToken = userBean.getUserToken();
                            Constant.FOALST_FCM = userBean.getAttestationTips();
                            Constant.attestation = userBean.getAttestation();
                            Constant.indulgeSwitch = userBean.getIndulgeSwitch();
                            if(TextUtils.equals("1", userBean.getIndulgeSwitch())){
                                onLineTime(""+userBean.getMemberId(),userBean.getUserToken(),"Q","");
                            }
                            mListenter.onLoginSuccess(userBean);
                            // Same restart as in login: both Timer and TimerTask are rebuilt
                            // because neither can be scheduled twice, and the period is
                            // bmFrequency seconds times 1000.
                            if (Constant.mBean != null) {

                                if(FuseManager.timer2 != null){
                                    FuseManager.timer2.cancel();
                                    FuseManager.timer2 = null;
                                }
                                if( FuseManager.task2 != null){
                                    FuseManager.task2 = null;
                                }

                                if(FuseManager.timer2 == null){
                                    FuseManager.timer2 = new Timer();
                                }
                                if(FuseManager.task2 == null){
                                    FuseManager.task2 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = Constant.mBean;
                                            FuseManager.handler2.sendMessage(message);
                                        }
                                    };
                                }

                                FuseManager.timer2.schedule( FuseManager.task2, Integer.parseInt(Constant.mBean.getBmFrequency()) * 1000,  Integer.parseInt(Constant.mBean.getBmFrequency()) * 1000);
                            }
                        } else {
                            // The listener gets an empty string; the server's reason reaches the
                            // user only through the dialog shown next.
                            mListenter.onLoginError("");
                            DialogTostView dialog = new DialogTostView();
                            DialogTostView.dialog = null;
                            dialog.showDialog(context, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call call, IOException e) {
                        mListenter.onLoginError("");
                        DialogTostView dialog = new DialogTostView();
                        DialogTostView.dialog = null;
                        dialog.showDialog(context, "注册失败");
                    }
                });
    }

    /**
     * Asks the server for a generated account for quick registration and passes the parsed
     * OneRegister to the listener. Only a "200" reply reaches the listener; other codes and
     * network failures are dropped, so a caller waiting on it hears nothing.
     */
    public void getoneRegister(OnoneRegisterListenter ristenter) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().
                doPost(url + "api/user/regone", dataMap, new GsonObjectCallback<Response>() {
                    @Override
                    public void onUi(Response response) {
                        if (TextUtils.equals(response.getErrorCode(), "200")) {
                            OneRegisterBean oneRegisterBean = new Gson().fromJson(response.getData(), OneRegisterBean.class);
                            // The data is parsed in two steps: first the wrapper bean, then its
                            // userInfo element into OneRegister.
                            OneRegister bean = new Gson().fromJson(oneRegisterBean.getUserInfo(), OneRegister.class);
                            ristenter.oneRegistergetNameSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailed(Call call, IOException e) {

                    }
                });
    }

    /**
     * Registers with a mobile number, the SMS code obtained through sendCode, a password and an
     * invite code, posting to regmobile. Its success, error and failure handling match
     * oneRegister, including the timer restart when Constant.mBean is set.
     */
    public void register(String mobile, String password, String verification, String inviteCode, onEloginlistenter mListenter) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", Base64Util.encryptByBase64(mobile, "ENCRYPT_KEY"));
        dataMap.put("password", Base64Util.encryptByBase64(password, "ENCRYPT_KEY"));
        dataMap.put("inviteCode", Base64Util.encryptByBase64(inviteCode, "ENCRYPT_KEY"));
        dataMap.put("verification", Base64Util.encryptByBase64(verification, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().
                doPost(url + "api/user/regmobile", dataMap, new GsonObjectCallback<Response>() {
                    @Override
                    public void onUi(Response response) {
                        if (TextUtils.equals(response.getErrorCode(), "200")) {
                            ResponseBean bean = new Gson().fromJson(response.getData(), ResponseBean.class);
                            JsonElement memberInfo = bean.getMemberInfo();
                            UserBean userBean = new Gson().fromJson(memberInfo, UserBean.class);
                            Constant.userName = userBean.getUserName();
                            Constant.userId = userBean.getMemberId() + "";
                            Constant.userToken = userBean.getUserToken();
                            Constant.FOALST_FCM = userBean.getAttestationTips();
                            Constant.indulgeSwitch = userBean.getIndulgeSwitch();
                            Constant.attestation = userBean.getAttestation();
                            if(TextUtils.equals("1", userBean.getIndulgeSwitch())){
                                onLineTime(""+userBean.getMemberId(),userBean.getUserToken(),"Q","");
                            }
                            mListenter.onLoginSuccess(userBean);
                            // Same Timer and TimerTask rebuild as in login, with a period of
                            // bmFrequency seconds times 1000.
                            if (Constant.mBean != null) {
                                if(FuseManager.timer2 != null){
                                    FuseManager.timer2.cancel();
                                    FuseManager.timer2 = null;
                                }
                                if( FuseManager.task2 != null){
                                    FuseManager.task2 = null;
                                }

                                if(FuseManager.timer2 == null){
                                    FuseManager.timer2 = new Timer();
                                }
                                if(FuseManager.task2 == null){
                                    FuseManager.task2 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = Constant.mBean;
                                            FuseManager.handler2.sendMessage(message);
                                        }
                                    };
                                }

                                FuseManager.timer2.schedule( FuseManager.task2, Integer.parseInt(Constant.mBean.getBmFrequency()) * 1000,  Integer.parseInt(Constant.mBean.getBmFrequency()) * 1000);
                            }

                        } else {
                            mListenter.onLoginError("");
                            DialogTostView dialog = new DialogTostView();
                            DialogTostView.dialog = null;
                            dialog.showDialog(context, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call call, IOException e) {
                        mListenter.onLoginError("");
                        DialogTostView dialog = new DialogTostView();
                        DialogTostView.dialog = null;
                        dialog.showDialog(context, "注册失败");
                    }
                });
    }

    /**
     * Requests an SMS code for a mobile number, sending the caller's smsCode along with it. On
     * "200" a toast is shown and the listener's onSuccess runs. Other codes show the server
     * message in a dialog and never call the listener, and a network failure does nothing.
     */
    public void sendCode(String mobile, String smsCode, OnRegiterSendCodeListenter listenter) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mobile", Base64Util.encryptByBase64(mobile, "ENCRYPT_KEY"));
        dataMap.put("smsCode", Base64Util.encryptByBase64(smsCode, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().
                doPost(url + "api/user/sendsmscode", dataMap, new GsonObjectCallback<Response>() {
                    @Override
                    public void onUi(Response response) {
                        if (TextUtils.equals(response.getErrorCode(), "200")) {
                            GlobalUtil.showToast("验证码发送成功");
                            listenter.onSuccess();
                        } else {
                            DialogTostView dialog = new DialogTostView();
                            DialogTostView.dialog = null;
                            dialog.showDialog(context, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailed(Call call, IOException e) {

                    }
                });
    }

    /**
     * 基础参数设置
     *
     * @return
     */
    private Map<String, String> getMapDate() {
        // Builds the fields shared by every request here, such as the time stamp, channel, app and
        // client ids, device model and version, open count, device info, user agent, package code
        // and IMEI status, each passed through encryptByBase64. It needs FuseManager to hold a
        // context already, since every device lookup here uses getmContext. It also stores the
        // chosen channel in Constant.HS_AGENTGAME and Constant.HS_AGENTID.
        Map<String, String> dataMap = new HashMap<String, String>();
        String string = "";
        // The channel read through BayIdUtils wins when it is non-empty; an empty or null result
        // falls back to Constant.APPCLICHID, and the same value is sent as both agentGame and
        // agentId.
        if (TextUtils.isEmpty(BayIdUtils.initChannelContent(FuseManager.getInstance().getmContext()))) {
            string = Constant.APPCLICHID;
        } else {
            string = BayIdUtils.initChannelContent(FuseManager.getInstance().getmContext());
        }
        Constant.HS_AGENTGAME = string;
        Constant.HS_AGENTID = string;
        // The time stamp is read afresh on each call, so each request carries its own value rather
        // than one fixed when the object was built.
        dataMap.put("timeStamp", Base64Util.encryptByBase64(Base64Util.getTime() + "", "ENCRYPT_KEY"));
        dataMap.put("agentGame", Base64Util.encryptByBase64(string, "ENCRYPT_KEY"));
        dataMap.put("agentId", Base64Util.encryptByBase64(string, "ENCRYPT_KEY"));
        dataMap.put("appId", Base64Util.encryptByBase64(Constant.HS_APPID, "ENCRYPT_KEY"));
        dataMap.put("androidId", Base64Util.encryptByBase64(DeviceUtils.getAndroidId(FuseManager.getInstance().getmContext()), "ENCRYPT_KEY"));
        dataMap.put("clientId", Base64Util.encryptByBase64(Constant.HS_CLIENTID, "ENCRYPT_KEY"));
        dataMap.put("from", Base64Util.encryptByBase64(Constant.FROM, "ENCRYPT_KEY"));
        dataMap.put("phoneModel", Base64Util.encryptByBase64(DeviceUtils.getSystemModel(), "ENCRYPT_KEY"));
        dataMap.put("systemVersion", Base64Util.encryptByBase64(DeviceUtils.getSystemVersion(), "ENCRYPT_KEY"));
        dataMap.put("openCnt", Base64Util.encryptByBase64(FuseManager.getInstance().getOpneconnt() + "", "ENCRYPT_KEY"));
        dataMap.put("deviceInfo", Base64Util.encryptByBase64(DeviceUtils.getdeviceInfo(FuseManager.getInstance().getmContext()), "ENCRYPT_KEY"));
        dataMap.put("userUa", Base64Util.encryptByBase64(DeviceUtils.getUserUa(FuseManager.getInstance().getmContext()), "ENCRYPT_KEY"));
        // sdkVersion is the result of packageCode for FuseManager's context, turned into text by
        // the empty-string concatenation.
        dataMap.put("sdkVersion", Base64Util.encryptByBase64(DeviceUtils.packageCode(FuseManager.getInstance().getmContext()) + "", "ENCRYPT_KEY"));
        dataMap.put("imei", Base64Util.encryptByBase64(DeviceUtils.getIMIEStatus(FuseManager.getInstance().getmContext()), "ENCRYPT_KEY"));
        return dataMap;
    }

    /**
     * 订单接口查询
     */
    public void queryOrder(String orderId, String userId, String tokeId) {
        // Asks for one order's state and reports it through FuseManager's onPaymentListener.
        // Status "2" with cpstatus "2" reports success with "2", and status "2" with cpstatus "1"
        // reports success with "1". Any other pair, such as status "1", reports the fixed
        // payment-failure text. A non-200 reply or a network failure calls neither method.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("memberId", Base64Util.encryptByBase64(userId, "ENCRYPT_KEY"));
        dataMap.put("userToken", tokeId);
        dataMap.put("orderId", Base64Util.encryptByBase64(orderId, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "pay/pay/queryorder", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    OrderInfo bean = new Gson().fromJson(response.getData(), OrderInfo.class);
                    // The order sits in a nested element, so the wrapper is parsed first and its
                    // orderInfo element second.
                    OrderInfoBean orderInfoBean = new Gson().fromJson(bean.getOrderInfo(), OrderInfoBean.class);
                    if (TextUtils.equals("2", orderInfoBean.getStatus()) && TextUtils.equals("2", orderInfoBean.getCpstatus())) {
                        FuseManager.getInstance().onPaymentListener.paymentSuccess(orderInfoBean.getStatus());
                    } else if (TextUtils.equals("2", orderInfoBean.getStatus()) && TextUtils.equals("1", orderInfoBean.getCpstatus())) {
                        FuseManager.getInstance().onPaymentListener.paymentSuccess(orderInfoBean.getCpstatus());
                    } else {
                        FuseManager.getInstance().onPaymentListener.paymentError("支付失败");
                    }
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    public void uproleinfo(String memberId, String userToken, String role) {
        // Uploads the role info string for a member. A "200" reply calls submitSuccess and a
        // network failure calls submitFail with a fixed text; any other code calls neither, so the
        // callback may never fire.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("roleInfo", Base64Util.encryptByBase64(role, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        // The address is built from Constant.SERVER_URL at call time instead of the url field
        // captured in the constructor; the two agree unless SERVER_URL changed after this object
        // was made.
        OkHttp3Utils.getInstance().doPost(Constant.SERVER_URL + "api/user/uproleinfo", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    FuseManager.getInstance().submitRoleInfoCallBack.submitSuccess();
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {
                FuseManager.getInstance().submitRoleInfoCallBack.submitFail("上传失败");
            }
        });
    }

    /**
     * 退出登录
     */
    public void loginOut(String userId, String tokeId) {
        // Logs the member out on the server; only a "200" reply clears local state. It releases
        // the float popup, drops the login flag, finishes any open WebViewActivity, empties the
        // name, id and token in Constant and tells the logout listener if one is set. Other codes
        // and network failures leave the user logged in locally.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("memberId", Base64Util.encryptByBase64(userId, "ENCRYPT_KEY"));
        dataMap.put("userToken", tokeId);
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/user/logout", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    FloatPopup.getInstance().release();
                    Constant.isLoginsihao = false;
                    if (WebViewActivity.instance != null) {
                        WebViewActivity.instance.finish();
                    }
                    Constant.userName = "";
                    Constant.userId = "";
                    Constant.userToken = "";
                    // onLogoutListener may be unset; the null check lets logout finish without a
                    // listener.
                    if (FuseManager.getInstance().onLogoutListener != null) {
                        FuseManager.getInstance().onLogoutListener.logoutSuccess(1, "退出成功");
                    }
                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    /**
     * 抽奖奖品接口
     * @param  userId
     */
    public void LcukPrizes( String userId, LuckPrizesListenter mLuckPrizesListenter) {
        // Fetches the list of draw prizes for a member and hands it to the listener on "200";
        // other codes and network failures call nothing.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("memberId", Base64Util.encryptByBase64(userId, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/draw/prizes", dataMap,  new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    LuckPrizesBean luckPrizesBean = new Gson().fromJson(response.getData(), LuckPrizesBean.class);
                    mLuckPrizesListenter.onSuccess(luckPrizesBean);
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    /**
     * 抽奖接口
     * @param userId
     */
    public void LcukCachs(String userId, LuckNumberListenter mLuckNumberListenter) {
        // Performs one draw. Unlike most methods here it skips the error-code check: the data is
        // parsed whatever the code, and the raw Response goes along so the listener can read the
        // code and message itself. A network failure calls nothing.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("memberId", Base64Util.encryptByBase64(userId, "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/draw/cash", dataMap,  new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                // When the reply carries no data Gson returns null, so the listener can receive a
                // null bean together with a non-200 response.
                LuckNumberBean luckNumberBean = new Gson().fromJson(response.getData(), LuckNumberBean.class);
                mLuckNumberListenter.onSuccess(luckNumberBean,response);
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    /**
     * 获取游戏通知接口
     *  @param userId
     *  @param operateWay 操作方式
     */
    public void noticeOpen(String userId, String  operateWay, OnNoticeOpen mNoticeOpen ) {
        // Fetches a game notice for a member with the given operate way and a fixed batches value
        // of "0". OnNoticeSuccess runs only when noticeInfo is present and is not an empty JSON
        // object; both "{}" and a missing element go to OnNoticeError. A non-200 reply or a
        // network failure calls neither.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(userId, "ENCRYPT_KEY"));
        dataMap.put("batches", Base64Util.encryptByBase64("0", "ENCRYPT_KEY"));
        dataMap.put("operateWay", Base64Util.encryptByBase64(operateWay, "ENCRYPT_KEY"));
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/system/gamenotice", dataMap,  new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    noticeInfoDao data = new Gson().fromJson(response.getData(), noticeInfoDao.class);
                    //有值才回调成功
                    if(data.getNoticeInfo() != null && !TextUtils.equals("{}", data.getNoticeInfo().toString())){
                        MnoticeDao bean = new Gson().fromJson(data.getNoticeInfo(), MnoticeDao.class);
                        mNoticeOpen.OnNoticeSuccess(bean);
                    }else {
                        mNoticeOpen.OnNoticeError();
                    }

                }

            }
            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 忘记密码
     */
    public void forgotPwdCheckUsername(String userName, ChangePasswroidUserNameListenter mListenter) {
        // First step of password recovery: checks a username and, on "200", returns its details in
        // a ChangePasswrordUserNameBean. Any other code shows the server message in a dialog;
        // network failures are silent.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("userName", Base64Util.encryptByBase64(userName, "ENCRYPT_KEY"));
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/forgotPwdCheckUsername", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    ChangePasswrordUserNameBean bean = new Gson().fromJson(response.getData(), ChangePasswrordUserNameBean.class);
                    mListenter.onSuccess(bean);
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    // The reference was set to null one line above, so this test always passes and
                    // the message is shown on every error reply.
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 忘记密码提交接口
     */
    public void forgotPwdCheckUsername(String mobile, String verification, String newPassword, String cNewPassword, onChangePasswordListenter mlister) {
        // Second step of password recovery, posting to forgotPwdSub with the mobile number, SMS
        // code and the new password twice. It shares its name with the username check and is told
        // apart only by its five parameters. "200" hands a UserNamePassBean to onSuccessPasswrd,
        // other codes show a dialog, and failures are silent.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("mobile", Base64Util.encryptByBase64(mobile, "ENCRYPT_KEY"));
        dataMap.put("verification", Base64Util.encryptByBase64(verification, "ENCRYPT_KEY"));
        dataMap.put("newPassword", Base64Util.encryptByBase64(newPassword, "ENCRYPT_KEY"));
        dataMap.put("cNewPassword", Base64Util.encryptByBase64(cNewPassword, "ENCRYPT_KEY"));
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/forgotPwdSub", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    UserNamePassBean bean = new Gson().fromJson(response.getData(), UserNamePassBean.class);
                    mlister.onSuccessPasswrd(bean);
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }

                }
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 用户信息接口
     */
    public void userInfo(String memberId, String userToken, UserInfoLister mUserLister) {
        // Loads the profile for a member with the id and token stored at login; only a "200" reply
        // reaches the listener, and errors and failures call nothing.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/userInfo", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    UserInfoBean bean = new Gson().fromJson(response.getData(), UserInfoBean.class);
                    mUserLister.onSuccess(bean);
                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }

    /**
     * 绑定手机号码
     */
    public void bindingMobile(String memberId, String userToken, String mobile, String smsCode, OnBingdingIphonelister
            mUserLister) {
        // Binds a mobile number to the member, sending the smsCode argument under the key
        // "verification". "200" gives the listener a BingdingIhoneBean; other codes show the
        // server message and failures are silent.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("mobile", Base64Util.encryptByBase64(mobile, "ENCRYPT_KEY"));
        dataMap.put("verification", Base64Util.encryptByBase64(smsCode, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/bindingMobile", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    BingdingIhoneBean bean = new Gson().fromJson(response.getData(), BingdingIhoneBean.class);
                    mUserLister.onSuccessBingd(bean);
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }

                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 更换绑定手机号码
     */
    public void resetMobile(String memberId, String userToken, String mobile, String smsCode, String newSmsCode, oNmobilePhoneBindingLister
            mUserLister) {
        // Moves the binding to a new mobile: the mobile argument goes out as resetMobile, smsCode
        // as verification and newSmsCode as resetVerification, so swapping the two code arguments
        // sends each under the other's key. "200" calls onSuccessBinding; other codes show a
        // dialog.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("resetMobile", Base64Util.encryptByBase64(mobile, "ENCRYPT_KEY"));
        dataMap.put("verification", Base64Util.encryptByBase64(smsCode, "ENCRYPT_KEY"));
        dataMap.put("resetVerification", Base64Util.encryptByBase64(newSmsCode, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/resetMobile", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    mUserLister.onSuccessBinding();
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }

                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 修改密码提交接口
     */
    public void upPwd(String memberId, String userToken, String oPassword, String nPassword, String aPassword, oNmobilePhoneBindingLister mUserLister) {
        // Changes the password, sending oPassword under the key "verification", nPassword as
        // newPassword and aPassword as cNewPassword. "200" calls onSuccessBinding of the shared
        // binding listener; other codes show the server message and failures are silent.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("newPassword", Base64Util.encryptByBase64(nPassword, "ENCRYPT_KEY"));
        dataMap.put("verification", Base64Util.encryptByBase64(oPassword, "ENCRYPT_KEY"));
        dataMap.put("cNewPassword", Base64Util.encryptByBase64(aPassword, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/upPwd", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    mUserLister.onSuccessBinding();
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }

                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 绑定实名接口
     */
    public void bindingRealName(String memberId, String userToken, String name, String cart, oNmobilePhoneBindingLister mUserLister) {
        // Submits a real name and ID card number for the member under trueName and idCard. "200"
        // calls onSuccessBinding and other codes show the server message. Constant.attestation is
        // not refreshed here, so it keeps the value set at login.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("trueName", Base64Util.encryptByBase64(name, "ENCRYPT_KEY"));
        dataMap.put("idCard", Base64Util.encryptByBase64(cart, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/bindingRealName", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    mUserLister.onSuccessBinding();
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }
                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 礼包接口
     */
    public void giftPackage(String memberId, String userToken, GiftPackageLister mLister) {
        // Lists the gift packages available to a member, handing a GameGiftBean to the listener on
        // "200"; other codes show the server message.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/giftPackage", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    GameGiftBean bean = new Gson().fromJson(response.getData(), GameGiftBean.class);
                    mLister.onSuccessGiftPackage(bean);
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }



    /**
     * 我的礼包接口
     */
    public void myGift(String memberId, String userToken,  MyGiftPackageLister mLister) {
        // Lists the gifts the member already holds; the listener method shares the name
        // onSuccessGiftPackage but receives a MyGameGiftBean.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/myGift", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    MyGameGiftBean bean = new Gson().fromJson(response.getData(), MyGameGiftBean.class);
                    mLister.onSuccessGiftPackage(bean);
                }else {
                    DialogTostView dialog = new DialogTostView();
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }




    /**
     * 领取礼包
     */
    public void getGift(String memberId, String userToken, String giftId, oNmobilePhoneBindingLister
            mLister) {
        // Claims one gift by id. "200" calls onSuccessBinding, "425" shows the server message with
        // the "mgif" tag passed to showDialog, and other codes show it plainly; network failures
        // are silent.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.putAll(getMapDate());
        dataMap.put("memberId", Base64Util.encryptByBase64(memberId, "ENCRYPT_KEY"));
        dataMap.put("userToken", userToken);
        dataMap.put("giftId", Base64Util.encryptByBase64(giftId, "ENCRYPT_KEY"));
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/sdk/getGift", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                // One dialog object serves both error branches; it is created on success too but
                // is then not shown.
                DialogTostView dialog = new DialogTostView();
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    mLister.onSuccessBinding();
                }else if(TextUtils.equals(response.getErrorCode(),"425")){
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg(),"mgif");
                    }
                }else {
                    DialogTostView.dialog = null;
                    if(DialogTostView.dialog == null){
                        dialog.showDialog(context, response.getErrorMsg());
                    }
                }

            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }


    /**
     * 优惠券接口
     */
    public void myCoupon(String userId, String  classify, onVoucherLister mListenter) {
        // Lists the member's coupons for one classify value, asking for page 1 with a page size of
        // 99, so at most the first 99 are requested and no later page is fetched. "200" passes a
        // VoucherBean to the listener; other codes show the server message as a toast rather than
        // a dialog.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("memberId", Base64Util.encryptByBase64(userId, "ENCRYPT_KEY"));
        dataMap.put("classify", Base64Util.encryptByBase64(classify, "ENCRYPT_KEY"));
        dataMap.put("page", Base64Util.encryptByBase64("1", "ENCRYPT_KEY"));
        dataMap.put("pageSize", Base64Util.encryptByBase64("99", "ENCRYPT_KEY"));
        dataMap.putAll(getMapDate());
        dataMap.put("skin", RequestUtil.skinEncrypt(dataMap));
        OkHttp3Utils.getInstance().doPost(url + "api/draw/myCoupon", dataMap, new GsonObjectCallback<Response>() {
            @Override
            public void onUi(Response response) {
                if (TextUtils.equals(response.getErrorCode(), "200")) {
                    VoucherBean bean = new Gson().fromJson(response.getData(), VoucherBean.class);
                    mListenter.onSuccessVoucherLister(bean);
                }else {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to showToast.
                    GlobalUtil.showToast(response.getErrorMsg()+"");
                }
            }

            @Override
            public void onFailed(Call call, IOException e) {

            }
        });
    }



}
