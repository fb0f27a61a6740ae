/*
 * Gathers channel attribution values (aid, cid, oid, ssrc, skwid, login type, server id) and
 * device and app facts into static AppConfig fields, then exposes them as a JSON ext value, URL
 * query strings and a signed open-log request. The expected order is initStart, which stores the
 * activity and fngtag, then optionally onGetChannelInMetaInf, then logAppOpen. logAppOpen fills
 * device fields, merges channel values in loadChannelInfo and fires sendOpenLog. buildUrl and
 * getCustomUpdateValue only read AppConfig, so they reflect whatever the earlier calls left there.
 */
package com.lanvelor.fnweb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnweb.util.Logger;
import com.lanvelor.fnweb.util.ResourceHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebChannelManager {
  /**
   * Built lazily on the first onGetChannelInMetaInfPrefix call and reused after that;
   * parseMetaInfJson tests the same literal prefixes separately.
   */
  private List<String> metaInfPrefixes = null; // 存放metainfo前缀

  /**
   * Read only by sendOpenLog; when false, no open-log request is built or sent.
   */
  public boolean useH5OpenLog = true;        // 是否开启服务端打点
  /** 单例 */
  private static WebChannelManager instance = new WebChannelManager();

  /**
   * Set by initStart and later used by loadChannelInfo, logAppOpen and the request thread, so
   * initStart must run before logAppOpen.
   */
  Activity activity = null;

  private WebChannelManager() {
  }

  /** 初始化开始 */
  public void initStart(Context context) {
    // The context must really be an Activity, or the cast throws ClassCastException.
    activity = (Activity) context;
    // Looks up a string resource named fngtag by name, then stores its text for the game and
    // fngtag fields.
    AppConfig.fngtag = context.getString(ResourceHelper.getResourceId(context, "fngtag", "string"));
  }

  /** 初始化结束 */
  public void initEnd(Context context) {
  }

  /** 获得单例实例 */
  public static WebChannelManager getInstance() {
    return instance;
  }

  /** 获取META-INF中渠道信息的前缀 */
  public List<String> onGetChannelInMetaInfPrefix() {
    Logger.logInfo("onGetChannelInMetaInfPrefix");

    // The null check means the list is created once; callers get the same mutable list each time.
    if (metaInfPrefixes == null) {
      metaInfPrefixes = new ArrayList<String>();
      metaInfPrefixes.add("fnweb_aid_");
      metaInfPrefixes.add("fnweb_cid_");
      metaInfPrefixes.add("fnweb_oid_");
      metaInfPrefixes.add("fnweb_ssrc_");
      metaInfPrefixes.add("fnweb_skwid_");
      metaInfPrefixes.add("fnweb_logintype_");
      metaInfPrefixes.add("fnweb_srvid_");
    }

    return metaInfPrefixes;
  }

  /** 读取META-INF中的渠道信息 */
  public void onGetChannelInMetaInf(String metaInfJson) {
    if (Logger.isDebugEnabled()) {
      Logger.logInfo("onGetChannelInMetaInf " + metaInfJson);
    }

    // Values set here can later be replaced by loadChannelInfo if the apk ext data or the local
    // cache holds the same field.
    parseMetaInfJson(metaInfJson); // 解析直接传递过来的

    if (Logger.isDebugEnabled()) {
      Logger.logInfo("onGetChannelInMetaInf end " + AppConfig.aid + " " + AppConfig.cid + " "
          + AppConfig.oid);
    }
  }

  /** 获取自定义字段key */
  public String getCustomUpdateKey() {
    return "fnext";
  }

  /** 获取自定义字段的值 */
  public String getCustomUpdateValue() {
    // Produces the value stored under the key from getCustomUpdateKey. Fields not set yet are put
    // as they stand, e.g. fnptag before logAppOpen runs.
    FNParam ext = new FNParam();
    fillChannelParams(ext);
    ext.put("ssrc", AppConfig.ssrc);
    ext.put("skwid", AppConfig.skwid);
    ext.put("srvid", AppConfig.srvid);
    ext.put("logintype", AppConfig.loginType);
    ext.put("fnptag", AppConfig.fnptag);
    return ext.toJson();
  }

  /** 判断是否为空字符串 */
  private static boolean isEmpty(String str) {
    return str == null || str.isEmpty();
  }

  // ------------- 渠道信息读取和写入 --------------------------

  /** 解析META-INF中的渠道数据 */
  private void parseMetaInfJson(String metaInfJson) {
    // Null or empty input leaves every AppConfig field unchanged.
    if (isEmpty(metaInfJson)) {
      return;
    }
    try {
      JSONObject json = new JSONObject(metaInfJson);
      // If several keys share one prefix, the last one iterated wins, and the order follows
      // JSONObject's key iteration.
      Iterator<String> its = json.keys();

      while (its.hasNext()) {
        String key = its.next();
        if (!isEmpty(key)) {
          // 匹配到前缀，则更新本地数据
          if (key.startsWith("fnweb_aid_")) {
            // The prefix is removed from the value, not the key. For example, key "fnweb_aid_x"
            // with value "fnweb_aid_77" gives aid "77".
            AppConfig.aid = getPrefixedValue(json, "fnweb_aid_", key, AppConfig.aid);
          }

          if (key.startsWith("fnweb_cid_")) {
            AppConfig.cid = getPrefixedValue(json, "fnweb_cid_", key, AppConfig.cid);
          }

          if (key.startsWith("fnweb_oid_")) {
            AppConfig.oid = getPrefixedValue(json, "fnweb_oid_", key, AppConfig.oid);
          }

          if (key.startsWith("fnweb_ssrc_")) {
            AppConfig.ssrc = getPrefixedValue(json, "fnweb_ssrc_", key, AppConfig.ssrc);
          }

          if (key.startsWith("fnweb_skwid_")) {
            AppConfig.skwid = getPrefixedValue(json, "fnweb_skwid_", key, AppConfig.skwid);
          }

          if (key.startsWith("fnweb_logintype_")) {
            AppConfig.loginType = getPrefixedValue(json, "fnweb_logintype_", key, AppConfig.loginType);
          }

          if (key.startsWith("fnweb_srvid_")) {
            AppConfig.srvid = getPrefixedValue(json, "fnweb_srvid_", key, AppConfig.srvid);
          }
        }
      }
    } catch (Exception e) {
      // Any parse failure stops the loop, but fields already assigned keep their new values.
      e.printStackTrace();
    }
  }

  /** 读取渠道数据 */
  private void loadChannelInfo() {
    // SharedPreferences file that holds the merged channel values between launches.
    final String FILENAME = "_fnweb_chl_";

    SharedPreferences localCache = activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);

    // 从sdk获取
    String channelJsonString = SsjjFNLogManager.getInstance().getApkExtDataStr(); // 从渠道数据获得
    // Priority is apk ext data, then cached values overriding it, then manifest meta-data filling
    // only fields that are still empty.
    if (!isEmpty(channelJsonString)) {
      try {
        JSONObject json = new JSONObject(channelJsonString);
        AppConfig.aid = getJsonString(json, "aid", AppConfig.aid);
        AppConfig.oid = getJsonString(json, "oid", AppConfig.oid);
        AppConfig.cid = getJsonString(json, "cid", AppConfig.cid);
        AppConfig.ssrc = getJsonString(json, "ssrc", AppConfig.ssrc);
        AppConfig.skwid = getJsonString(json, "skwid", AppConfig.skwid);
        AppConfig.loginType = getJsonString(json, "loginType", AppConfig.loginType);
        // The lowercase key is tried only when the camel-case lookup left loginType empty.
        if (isEmpty(AppConfig.loginType)) {
          AppConfig.loginType = getJsonString(json, "logintype", AppConfig.loginType);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // 尝试从缓存中获取
    AppConfig.aid = localCache.getString("aid", AppConfig.aid); // 从本地缓存获取
    AppConfig.oid = localCache.getString("oid", AppConfig.oid);
    AppConfig.cid = localCache.getString("cid", AppConfig.cid);
    AppConfig.ssrc = localCache.getString("ssrc", AppConfig.ssrc);
    AppConfig.skwid = localCache.getString("skwid", AppConfig.skwid);
    AppConfig.loginType = localCache.getString("loginType", AppConfig.loginType);
    AppConfig.srvid = localCache.getString("fnsrv", AppConfig.srvid);

    ApplicationInfo appInfo = null;
    try {
      // If this lookup fails, appInfo stays null and every getMetaDataValue call returns "0".
      appInfo =
          activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
              PackageManager.GET_META_DATA); // 从meta-data获得
    } catch (Exception e) {
    }

    // 从配置获取
    if (isEmpty(AppConfig.aid)) {
      // Missing meta-data yields "0", not an empty string, so the field counts as filled from then
      // on.
      AppConfig.aid = getMetaDataValue(appInfo, "fnweb_aid");
    }
    if (isEmpty(AppConfig.oid)) {
      AppConfig.oid = getMetaDataValue(appInfo, "fnweb_oid");
    }
    if (isEmpty(AppConfig.cid)) {
      AppConfig.cid = getMetaDataValue(appInfo, "fnweb_cid");
    }
    if (isEmpty(AppConfig.ssrc)) {
      AppConfig.ssrc = getMetaDataValue(appInfo, "fnweb_ssrc");
    }
    if (isEmpty(AppConfig.skwid)) {
      AppConfig.skwid = getMetaDataValue(appInfo, "fnweb_skwid");
    }
    if (isEmpty(AppConfig.loginType)) {
      AppConfig.loginType = getMetaDataValue(appInfo, "fnweb_logintype");
    }
    if (isEmpty(AppConfig.srvid)) {
      AppConfig.srvid = getMetaDataValue(appInfo, "fnweb_srvid");
    }
    // Example: no cache, no ext data and no fnweb_srvid meta-data gives "0" here, which becomes
    // "S1".
    if (isEmpty(AppConfig.srvid) || "0".equals(AppConfig.srvid)) {
      AppConfig.srvid = "S1";
    }

    // 保存到本地缓存
    localCache.edit()
        .putString("aid", AppConfig.aid)
        .putString("oid", AppConfig.oid)
        .putString("cid", AppConfig.cid)
        .putString("ssrc", AppConfig.ssrc)
        .putString("skwid", AppConfig.skwid)
        .putString("loginType", AppConfig.loginType)
        .putString("fnsrv", AppConfig.srvid)
        .commit();
  }

  /** 从meta-data读取值，缺省为"0" */
  private String getMetaDataValue(ApplicationInfo appInfo, String key) {
    // "0" is returned for an empty key, missing meta-data, an absent entry or an empty string
    // value.
    String value = "0";

    try {
      if (isEmpty(key) || appInfo == null || appInfo.metaData == null) {
        return value;
      }

      Object metaValue = appInfo.metaData.get(key);
      if (metaValue == null) {
        return value;
      }

      // toString also covers numeric meta-data values, which the Bundle holds as non-String
      // objects.
      value = metaValue.toString();
      if (isEmpty(value)) {
        value = "0";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return value;
  }

  // ------------- 服打点数据发送 --------------------------

  /** 数据初始化并发送打开打点 */
  public void logAppOpen() {
    // Device and app fields are filled before loadChannelInfo and sendOpenLog because fillFNExt
    // reads them when building the log data.
    AppConfig.deviceId = FNInfo.getDeviceId(activity);
    AppConfig.deviceName = FNInfo.getDeviceName();
    AppConfig.networkName = FNInfo.getNetworkName(activity);
    AppConfig.mno = SsjjFNLogManager.getInstance().getMno();
    AppConfig.appVersion = SsjjFNLogManager.getInstance().getAppVersion();
    AppConfig.sdkVersion = "3.1.6.4";
    AppConfig.osVersion = (Build.VERSION.RELEASE == null) ? "" : Build.VERSION.RELEASE;
    AppConfig.packageName = activity.getPackageName();
    AppConfig.screen = SsjjFNLogManager.getInstance().getScreen();

    AppConfig.fngid = FNInfo.getFNGid();
    AppConfig.fnpid = FNInfo.getFNPid();
    AppConfig.fnptag = FNInfo.getFNPTag();
    AppConfig.fnchl = FNInfo.getFNChannel();

    // 从本地读取渠道号
    loadChannelInfo();

    sendOpenLog();

    if (Logger.isDebugEnabled()) {
      Logger.logInfo("logAppOpen");
    }
  }

  private void sendOpenLog() {
    if (useH5OpenLog) {
      String projectId = "";
      // Both baseUrl and key come from SsjjFNUtility.dd; key feeds only the signature.
      String baseUrl = SsjjFNUtility.dd("");
      String key = SsjjFNUtility.dd("");

      // Epoch seconds as text; the same value goes into rectime, the t parameter and the
      // signature, so all three agree.
      String t = System.currentTimeMillis() / 1000 + "";
      String tid = "";

      // 1.打点data内容
      FNParam data = new FNParam();

      /**
       * game 游戏标签(fngtag), rectime 客户端打点时间(秒时间戳), sid 服务器id(fnpid)
       */
      data.put("game", AppConfig.fngtag);
      data.put("rectime", t); // 客户端时间
      data.put("sid", AppConfig.fnpid);

      // 2.增加ext内容
      fillFNExt(data);

      final String json = data.toJson(); // 打点data内容
      // The signature is the MD5 of key, then t, then the exact JSON sent as data. Changing json
      // after this line would break the match.
      String sign = SsjjFNUtility.md5(key + t + json);

      // 3.打点url
      if (ChannelEnv.projectId == null || ChannelEnv.projectId.length() == 0
          || ChannelEnv.projectId.equals("0")) {
        projectId = "";
      } else {
        projectId = ChannelEnv.projectId;
      }
      FNParam dataParam = new FNParam();
      dataParam.put("projectid", projectId);
      dataParam.put("tid", tid);
      dataParam.put("t", t);
      dataParam.put("sign", sign);
      dataParam.put("data", json);
      final String url = appendQuery(baseUrl, dataParam); // 打点url

      // 4.发请求
      new Thread() {
        public void run() {
          try {
            if (Logger.isDebugEnabled()) {
              Logger.logInfo("data: " + json);
            }

            SsjjFNUtility.openUrl(activity, url, "GET", new SsjjFNParameters());
          } catch (Throwable t) {
            t.printStackTrace();
          }
        };
      }.start();
    }
  }

  /** 构建URL */
  protected static String buildUrl(String url) {
    // 添加参数
    FNParam params = new FNParam();
    // Static and instance-free: it reads only AppConfig, so values set before logAppOpen runs may
    // be empty.
    fillChannelParams(params);

    // 登录类型
    params.put("logintype", AppConfig.loginType);

    // 附加自定义Ext
    FNParam ext = new FNParam();
    fillFNExt(ext);
    String fnext = ext.toJson();
    if (Logger.isDebugEnabled()) {
      Logger.logInfo("fnext: " + fnext);
    }

    // 删除编码后的换行
    fnext = SsjjFNUtility.de(fnext).replace("\r", "").replace("\n", "");
    params.put("fnext", fnext);

    // 最终url
    url = appendQuery(url, params);
    return url;
  }

  // 添加fn参数
  public static void fillFNExt(FNParam fnext) {
    fnext.put("fngid", AppConfig.fngid);
    fnext.put("fngtag", AppConfig.fngtag);
    fnext.put("fnpid", AppConfig.fnpid);
    fnext.put("fnchl", AppConfig.fnchl);

    fnext.put("aid", AppConfig.aid);
    fnext.put("cid", AppConfig.cid);
    fnext.put("oid", AppConfig.oid);
    fnext.put("ssrc", AppConfig.ssrc);
    fnext.put("skwid", AppConfig.skwid);
    fnext.put("logintype", AppConfig.loginType);
    fnext.put("srvid", AppConfig.srvid);

    fnext.put("did", AppConfig.deviceId);
    // osid, os and devtype are constants for this platform; all other entries come from AppConfig.
    fnext.put("osid", "2");
    fnext.put("os", "android");
    fnext.put("osver", AppConfig.osVersion);
    fnext.put("appver", AppConfig.appVersion);
    fnext.put("sdkver", AppConfig.sdkVersion);

    fnext.put("dev", AppConfig.deviceName);
    fnext.put("devtype", "android");
    fnext.put("screen", AppConfig.screen);

    fnext.put("mno", AppConfig.mno);
    fnext.put("nm", AppConfig.networkName);

    fnext.put("pkg", AppConfig.packageName);
  }

  /** 添加渠道参数 */
  protected static void fillChannelParams(FNParam params) {
    params.put("aid", AppConfig.aid);
    params.put("cid", AppConfig.cid);
    params.put("oid", AppConfig.oid);
  }

  /** 在url后追加查询参数 */
  protected static String appendQuery(String baseUrl, FNParam params) {
    // For example, "/p?x=1" becomes "/p?x=1&aid=..." and "/p" becomes "/p?aid=...".
    if (!isEmpty(baseUrl)) {
      String query = toQueryString(params);
      if (baseUrl.contains("?")) {
        baseUrl += "&" + query;
      } else {
        baseUrl += "?" + query;
      }
    }

    return baseUrl;
  }

  /** 生成查询字符串 */
  protected static String toQueryString(FNParam params) {
    StringBuilder sb = new StringBuilder();
    // The flag means "at least one pair written" despite its name; it places "&" between pairs
    // only.
    boolean isFirst = false;

    // 普通key-value
    Map<String, String> map = params.map();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();

      // Null or empty keys or values are skipped. For example, {aid:"a 1", cid:""} yields
      // "aid=a+1", since URLEncoder turns spaces into "+".
      if (!isEmpty(key) && !isEmpty(value)) {
        if (!isFirst) {
          isFirst = true;
        } else {
          sb.append("&");
        }

        sb.append(key);
        sb.append("=");
        sb.append(URLEncoder.encode(value));
      }
    }

    // obj对象
    Map<String, Object> mapObj = params.mapObj();
    for (Map.Entry<String, Object> entry : mapObj.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();

      // Only nested FNParam objects are written, each as its URL-encoded JSON; other object values
      // are ignored.
      if (!isEmpty(key) && (value != null) && (value instanceof FNParam)) {
        if (!isFirst) {
          isFirst = true;
        } else {
          sb.append("&");
        }

        sb.append(key);
        sb.append("=");

        if (value instanceof FNParam) {
          sb.append(URLEncoder.encode(((FNParam) value).toJson()));
        } else {
          sb.append(URLEncoder.encode(value.toString()));
        }
      }
    }

    return sb.toString();
  }

  // --------------- json辅助 -----------------------------------

  /** 获取字符串并去掉前缀 */
  private String getPrefixedValue(JSONObject data, String prefix, String key, String defValue) {
    // Every occurrence of the prefix within the value is removed, not only a leading one.
    return getJsonString(data, key, defValue).replace(prefix, "");
  }

  /** json获取字符串 */
  private String getJsonString(JSONObject json, String key, String defValue) {
    // Returns defValue when json is null, the key is absent or getString throws, so callers keep
    // their current field value.
    String value = defValue;

    if (json == null) {
      return value;
    }

    if (json.has(key)) {
      try {
        value = json.getString(key);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return value;
  }

}
