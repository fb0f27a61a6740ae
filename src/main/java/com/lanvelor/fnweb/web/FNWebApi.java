/*
 * Routes calls from page script to native handlers. dispatch holds calls in a pending list until
 * WebGame reports that init has finished. invokeApi then looks up a public method of this class
 * whose name matches the api and whose parameters are (FNParam, FNBack), and falls back to
 * FNSDK.invoke when there is none. Each call gets a JsCallback, which wraps code, msg and data
 * together with the caller's _id_, _keep_ and _api_ into JSON and sends it to the default callback
 * function through a WebView javascript: URL or through JSCallerApi. The handlers cover support
 * checks, exit and page navigation, shared-preference storage, screenshots written to external
 * storage, and one video dialog whose events go to the FNBack registered last.
 */
package com.lanvelor.fnweb.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.AppUtil;
import com.lanvelor.fnweb.WebChannelManager;
import com.lanvelor.fnweb.WebGame;
import com.lanvelor.fnweb.lib.JSCallerApi;
import com.lanvelor.fnweb.util.Logger;
import com.lanvelor.fnweb.util.ScreenShot;
import com.lanvelor.fnweb.video.VideoDialog;
import com.lanvelor.fnweb.video.VideoDialog.VideoListener;
import com.lanvelor.fnweb.video.VideoDialog.VideoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FNSDK WebView API
 */
public class FNWebApi {
	
	/**
	 * Used for intents, preferences, broadcasts and the video dialog; some handlers check it for
	 * null and reply -1.
	 */
	private Activity activity = null;
	/**
	 * Bound to the main looper, so delayed screenshots and the flush of pending calls run on the
	 * UI thread whichever thread posts them.
	 */
	private Handler mainHandler;
	
	/**
	 * Each constructor sets either webViewApi (together with appApi) or jsCaller, and callJs sends
	 * to whichever is non-null; with the jsCaller constructor appApi stays null and the handlers
	 * take their non-App branches.
	 */
	private WebViewApi webViewApi = null;	//通过WebView调用
	private AppApi appApi = null;
	private JSCallerApi jsCaller = null;
	
	/**
	 * Name of the page function that receives every JsCallback result; null or empty makes
	 * getDefaultCallback return onCallbackFNSDK.
	 */
	private String defaultCallback = null;
	
	/**
	 * One preferences file shared by saveSpValue and getSpValue.
	 */
	private String spName = "fnweb_sp_value";
	/**
	 * Calls that arrived before WebGame init finished, replayed in arrival order by flushPending
	 * and then cleared.
	 */
	private ArrayList<Map.Entry<String, FNParam>> pendingCalls = new ArrayList<Map.Entry<String, FNParam>>();
	
	/**
	 * The single live video dialog: replaced by videoDialogInit, set to null by videoDialogHide,
	 * and checked by every other videoDialog method before use.
	 */
	private VideoDialog videoDialog = null;
	/**
	 * Receives the playback events from createVideoListener; it is set by
	 * setCallbackVideoDialogState.
	 */
	private FNBack videoCallback = null;
	
	public FNWebApi(Activity activity, JSCallerApi jsCaller) {
		this.activity = activity;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.jsCaller = jsCaller;
	}
	
	/**
	 * 通过WebView调用
	 * @param activity
	 * @param webViewApi
	 * @param appApi
	 */
	public FNWebApi(Activity activity, WebViewApi webViewApi, AppApi appApi) {
		this.activity = activity;
		this.webViewApi = webViewApi;
		this.appApi = appApi;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Builds a call to the named page function with the args joined by commas and inserted
	 * verbatim, so each arg must already be a valid script literal such as JSON. For callback
	 * onCallbackFNSDK and one arg {"a":1}, the WebView path loads
	 * javascript:onCallbackFNSDK({"a":1}); while the JSCallerApi path passes the name and the
	 * joined string separately.
	 */
	private void callJs(String callback, String... args) {
		if (this.webViewApi != null) {
			StringBuilder sb = new StringBuilder(1024);
			sb.append("javascript:");
			sb.append(callback);
			sb.append("(");
			if (args != null && args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(args[i]);
				}
			}
			sb.append(");");
			
			this.webViewApi.loadUrl(sb.toString());
		}
		
		if (this.jsCaller != null) {
			StringBuilder sb = new StringBuilder(1024);
			if (args != null && args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(args[i]);
				}
			}
			
			this.jsCaller.callToJS(callback, sb.toString());
		}
	}
	
	/** 设置默认回调函数<br><br>
	 * <p class="topic_head">入参 (name)：</p>
	 * name: String 回调函数的名字
	 * <p class="topic_head">出参 (code)：</p>
	 * code：1		成功<br>
	 * @param param
	 * @param back
	 */
	public void setCallbackDefault(FNParam param, FNBack back) {
		setDefaultCallback(param.get("name"));
		// The acknowledgement already goes to the new name, because JsCallback reads
		// getDefaultCallback when it sends, not when it was created.
		back.onBack(1, "succ", null);
	}
	
	private void setDefaultCallback(String callback) {
		this.defaultCallback = callback;
	}
	
	/**
	 * 获取默认回调函数
	 * @return String
	 */
	public String getDefaultCallback() {
		if (defaultCallback == null || defaultCallback.length() == 0) {
			return "onCallbackFNSDK";
		}
		return defaultCallback;
	}
	
	//==========================================================================
	
	/**
	 * 根据api调用方法，若此时WebGame还未初始化完毕，则把api加入待处理队列，等待初始化完成后再调用
	 * @param api
	 * @param param
	 * @return boolean
	 */
	protected boolean dispatch(final String api, final FNParam param) {
		// Before init the call is queued and false is returned; each queued call also starts its
		// own polling timer.
		if (!WebGame.hasInitFinished()) {
			addPending(api, param);
			startWaitTimer();
			return false;
		}
		
		return invokeApi(api, param);
	}

	/**
	 * 调用跟api一致的方法名的函数，本类没有时交给FNSDK
	 * @param api
	 * @param param
	 * @return boolean 
	 */
	private boolean invokeApi(final String api, FNParam param) {
		if (param == null) {
			param = new FNParam();
		}
		
		// An _api_ key inside param overrides the api argument. JsBridgeInvoker passes a null api,
		// so for bridge calls the name comes from _api_.
		String paramApi = param.get("_api_");
		String _api = (paramApi != null && paramApi.length() != 0) ? paramApi : api;
		
		if (_api == null || _api.length() == 0) {
			return false;
		}
		
		String _id = param.get("_id_"); //CallbackId
		String _keep = param.get("_keep_"); //CallbackKeep
		// The routing keys are removed before the handler or FNSDK sees param; their values live
		// on only in the JsCallback.
		param.map().remove("_api_");
		param.map().remove("_id_");
		param.map().remove("_keep_");
		
		FNBack back = new JsCallback(_api, _id, _keep);
		
		try {
			final Class<?>[] argArr = new Class<?>[] { FNParam.class, FNBack.class };
			final Object[] valArr = new Object[] { param, back };
			Method method;
			// getMethod finds public methods only, inherited ones included, with exactly (FNParam,
			// FNBack) parameters, so private helpers such as doSaveScreen can't be reached by
			// name.
			method = this.getClass().getMethod(_api, argArr);
			method.invoke(this, valArr);
		}
		catch (NoSuchMethodException e) {
			if (FNSDK.isSupport(_api)) {
				FNSDK.invoke(_api, param, back);
			}
			else {
				back.onBack(-1, "不支持 " + _api, param);
				return false;
			}
		}
		catch (Throwable e) {
			back.onBack(-1, "invoke err: " + e, param);
			return false;
		}
		// True means a handler was invoked; the handler may still have replied with a negative
		// code.
		return true;
	}
	
	//==========================================================================
	
	/** 判断指定api是否支持<br><br>
	 * <p class="topic_head">入参 (name)：</p>
	 * api: String 需要判断的api<br>
	 * <p class="topic_head">出参 (code)</p>
	 * code : 1	api支持<br>
	 * code : -1	api不支持<br>
	 * @param param
	 * @param back
	 */
	public void isSupport(FNParam param, FNBack back) {
		String api = param.get("api");
		boolean ret = FNSDK.isSupport(api);
		// The reply echoes the caller's param as data.
		back.onBack(ret ?1 : -1, ret ? "support" : "not support", param);
	}
	
	/** 判断多个api是否支持<br><br>
	 * 方式一：<br>
	 * <p class="topic_head">入参 (param)：</p>
	 * api: String 需要判断的多个api，以|隔开（也可用,，;）<br>
	 * 例如 api的参数为 "api1|api2|api3"<br>
	 * <p class="topic_head">出参 (code)：</p>
	 * code：1		成功，data中ret为各api是否支持，以|隔开<br>
	 * 
	 * 方式二：<br>
	 * <p class="topic_head">入参 (param)：</p>
	 * 以api为key传入<br>
	 * <p class="topic_head">出参 (code)：</p>
	 * code：1		成功，data中各key对应该api是否支持<br>
	 * code：-1		没有传入api<br>
	 * 
	 * @param param
	 * @param back
	 */
	public void isSupports(FNParam param, FNBack back) {
		String apis = param.get("api");
		if (apis != null && apis.length() > 0) {
			// Comma, full-width comma and semicolon are all turned into | before splitting. For
			// api "a,b;c" the array is [a,b,c], and ret holds three booleans in the same order
			// joined by |, such as "true|false|true".
			String list = apis.replace(",", "|");
			list = list.replace("，", "|");
			list = list.replace(";", "|");
			String[] arr = list.split("\\|");
			StringBuilder sb = new StringBuilder(256);
			for (int i = 0; i < arr.length; i++) {
				String api = arr[i];
				if (i > 0) {
					sb.append("|");
				}
				sb.append(FNSDK.isSupport(api));
			}
			FNParam ret = new FNParam();
			ret.put("api", apis);
			ret.put("ret", sb.toString());
			back.onBack(1, "succ", ret);
		}
		else {
			// With no api key, every key of param is treated as an api name and gets its own
			// boolean in the reply.
			Set<String> keys = param.map().keySet();
			if (keys.size() > 0) {
				FNParam ret = new FNParam();
				for (String api : keys) {
					ret.putObj(api, FNSDK.isSupport(api));
				}
				back.onBack(1, "succ", ret);
			}
			else {
				back.onBack(-1, "param err. not found api or json", param);
			}
		}
	}
	
	public void share(FNParam param, FNBack back) {
		ShareHelper.share2(activity, param, back);
	}
	
	/** 显示退出弹窗<br><br>
	 * 有AppApi时由App显示，否则交给FNSDK的showExitDialog。<br>
	 * @param param
	 * @param back
	 */
	public void showExitDialog(FNParam param, FNBack back) {
		if (appApi != null) {
			appApi.showExitDialog();
			back.onBack(1, "succ", new FNParam());
		}
		else {
			FNSDK.invoke("showExitDialog", param, back);
		}
	}
	
	public void exitApp(FNParam param, FNBack back) {
		if (appApi != null) {
			appApi.exitApp();
		}
		else {
			if (activity != null) {
				activity.finish();
			}
			
			//是否杀掉本进程
			boolean isKillProcess = param != null ? param.get("isKillProcess", true) : true;
			if (isKillProcess) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		
		back.onBack(1, "succ", new FNParam());
	}
	
	public void hasNet(FNParam param, FNBack back) {
		// The reply carries only the code and message; data is an empty FNParam.
		boolean hasNet = SsjjFNUtility.checkNet2(activity);
		back.onBack(hasNet ?1 : -1, hasNet ? "has net" : "not net", new FNParam());
	}
	
	/**
	 * 通知App加载首页
	 * @param param
	 * @param back
	 */
	public void loadHomePage(FNParam param, FNBack back) {
		if (appApi != null) {
			appApi.loadHomePage();
		}
		back.onBack(1, "succ", new FNParam());
	}
	
	public void setCallbackLoginStateApp(final FNParam param, final FNBack back) {
		// Every login-state event is forwarded to the page first. Code 5 then also triggers
		// loadHomePage, and code 3 asks the App to load the login page with uid, name and ext,
		// each defaulting to an empty string.
		FNSDK.invoke("setCallbackLoginState", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				back.onBack(code, msg, data);
				
				switch (code) {
				case 5: {
					// loadHomePage reports code 1 through the same back, so the page receives a
					// second result after the code 5 one.
					loadHomePage(param, back);
					break;
				}
				case 3: {
					if (appApi != null) {
						appApi.loadLoginPage(data.get("uid", ""), data.get("name", ""), data.get("ext", ""));
					}
					break;
				}
				}
			}
		});
	}
	
	public void setCallbackAppFrontBackState(final FNParam param, final FNBack back) {
		if (appApi != null) {
			// The App keeps back as a long-lived listener; when appApi is null nothing is
			// registered and the call gets no reply.
			appApi.setAppFrontBackStateListener(back);
		}
	}
	
	public void getFNExtInfo(FNParam param, FNBack back) {
		FNParam ret = new FNParam();
		// fillFNExt fills the empty FNParam, which is returned as data.
		WebChannelManager.fillFNExt(ret);
		back.onBack(1, "succ", ret);
	}
	
	/**
	 * 添加按返回键时应回到首页的url，参数url或urls，多个以|隔开
	 * @param param
	 * @param back
	 */
	public void addUrlPressBackShouldGoHome(FNParam param, FNBack back) {
		if (param == null) {
			param = new FNParam();
		}
		
		String urls = param.get("url");
		if (isEmpty(urls)) {
			urls = param.get("urls");
		}
		
		if (isEmpty(urls)) {
			back.onBack(-1, "no param: url", param);
		}
		else {
			// Each |-separated entry of 10 characters or fewer is skipped without notice, and the
			// reply is still success.
			String[] arr = urls.split("\\|");
			for (String u : arr) {
				if (u.length() > 10) {
					AppUtil.addPressBackGoHomeUrl(u);
				}
			}
			
			back.onBack(1, "succ", param);
		}
	}
	
	/**在网页中触发事件<br><br>
	 * <p class="topic_head">eventName：</p>
	 * eventName ： 事件标识<br><br>
	 * 事件的其他属性<br>
	 * eventState ： 事件状态<br>
	 * eventData  : 事件内容<br>
	 * @param param
	 * @param back
	 */
	public void onFNEvent(FNParam param, FNBack back) {
		final String eventName = param.get("eventName");
		final String eventState = param.get("eventState");
		final String eventData = param.get("eventData");
		
		// The three fields are copied as they are, including missing ones, before the
		// notification.
		SsjjFNParams p = new SsjjFNParams();
		p.put("eventName", eventName);
		p.put("eventState", eventState);
		p.put("eventData", eventData);
		//通知FNEventListener
		SsjjFNSDK.getInstance().invoke(activity, "notifyFNEventListener", p, null);
		
		back.onBack(1, "succ", param);
	}
	
	public void saveSpValue(FNParam param, FNBack back) {
		if (activity == null) {
			back.onBack(-1, "activity is null", param);
			return;
		}
		
		// Every key of param is stored as a string and overwrites any earlier value; commit writes
		// synchronously before the reply.
		SharedPreferences sp = activity.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> keys = param.keys();
        for (String key : keys) {
        	editor.putString(key, param.get(key));
        }
        editor.commit();
        
        back.onBack(1, "succ", param);
	}
	
	public void getSpValue(FNParam param, FNBack back) {
		if (activity == null) {
			back.onBack(-1, "activity is null", param);
			return;
		}
		
		// Only the key names of param matter here; keys never saved come back as empty strings.
		SharedPreferences sp = activity.getSharedPreferences(spName, Context.MODE_PRIVATE);
		FNParam ret = new FNParam();
		Set<String> keys = param.keys();
        for (String key : keys) {
        	ret.put(key, sp.getString(key, ""));
        }
        back.onBack(1, "succ", ret);
	}
	
	public void showbrs(FNParam param, FNBack back) {
		if (FNSDK.isSupport("showbrs")) {
			//FNSDK已支持本接口，交给FNSDK处理
			FNSDK.invoke("showbrs", param, back);
		}
		else {
			//否则用系统浏览器打开url
			if (activity == null) {
				back.onBack(-1, "activity is null", param);
				return;
			}
	
			String url = param.get("url", "");
			if (url != null && url.length() > 0) {
				// startActivity throws when no app can handle the URL, and that is reported as -1
				// with the exception text.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					activity.startActivity(intent);
					back.onBack(1, "", null);
				}
				catch (Exception e) {
					e.printStackTrace();
					back.onBack(-1, "" + e.toString(), null);
				}
			}
			else {
				back.onBack(-1, "url is empty", null);
			}
		}
	}
	
	private static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}
	
	/** 保存屏幕截图<br><br>
	 * <p class="topic_head">入参 (param)：</p>
	 * value类型 String<br>
	 * delayMs .....延迟毫秒数，0代表立即截图。<br>
	 * saveDir .......存放目录，相对于外部存储根目录，<br>
	 * 			     默认为/DCIM/Camera/<br>
	 * saveName ..... 文件名称，默认为：<br>前缀_截图时间(yyyyMMdd_HHmmssSSS).后缀<br>
					 若文件已存在，则覆盖之。<br>
	 * format ........ 图片类型，默认为：jpg<br>
	 * 				   例如：jpg/png/webp<br>
	 * quality ....... 图片压缩质量，默认95<br>
	 * <p class="topic_head">出参 (code)：</p>
	 * code：1		保存成功<br>
	 * code：-1		保存失败<br>
	 * data内数据<br>
	 * savePath......保存路径<br>
	 * saveName .....保存文件名<br>
	 * imgW .........保存图片宽<br>
	 * imgH..........保存图片高<br>
	 * fileSize......文件大小字节数<br>
	 * consumeTimeMs.生成图片和保存图片总耗时<br>
	 * @param param
	 * @param back
	 */
	public void saveScreen(final FNParam param, final FNBack back) {
		// delayMs defaults to 0. A delayed capture is posted to the main thread, while an
		// immediate one runs on the calling thread.
		final int delayMs = param.get("delayMs", 0);
		Logger.logInfo("saveScreen start delayMs " + delayMs);
		
		if (delayMs > 0) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doSaveScreen(param, back);
				}
			}, delayMs);
		}
		else {
			doSaveScreen(param, back);
		}
	}
	
	@SuppressLint("NewApi")
	private void doSaveScreen(FNParam param, FNBack back) {
		long t1 = System.currentTimeMillis();
		
		String name = param.get("saveName");
		String dir = param.get("saveDir");
		String format = param.get("format");
		// An explicit format wins; only without one does the extension in saveName choose it.
		if (!isEmpty(name) && isEmpty(format)) {
			//saveName包含后缀名
			if (name.endsWith(".jpg")) {
				format = "jpg";
			}
			else if (name.endsWith(".png")) {
				format = "png";
			}
			else if (name.endsWith(".webp")) {
				format = "webp";
			}
		}
		
		// JPEG with .jpg is the fallback for a missing or unknown format, and also for webp below
		// API 14.
		Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
		String ext = ".jpg";
		if ("png".equalsIgnoreCase(format)) {
			type = Bitmap.CompressFormat.PNG;
			ext = ".png";
		}
		else if ("webp".equalsIgnoreCase(format)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				type = Bitmap.CompressFormat.WEBP;
				ext = ".webp";
			}
		}
		
		int quality = param.get("quality", 95); //图片压缩质量0-100，0表示最差质量，100表示最优质量
		
		// The default directory is DCIM, with /Camera added when the path ends in DCIM.
		String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		if (rootDir.endsWith("DCIM")) {
			rootDir += "/Camera";
		}
		
		String baseDir = rootDir;
		String savePath = rootDir;
		// A saveDir is taken relative to the external storage root, and that root becomes the base
		// for the containment check; without a saveDir the base is the default directory itself.
		if (!isEmpty(dir)) {
			baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			savePath = Environment.getExternalStorageDirectory() + "/" + dir;
		}
		
		if (isEmpty(name)) {
			// The default name is the package name, an underscore, the time in yyyyMMdd_HHmmssSSS,
			// then ext.
			SimpleDateFormat dateFormatV = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
			String fmtTime = dateFormatV.format(new Date());
			name = AppUtil.packageName + "_" + fmtTime + ext;
		}
		else {
			// A name that already ends in one of the three known extensions is kept as given; any
			// other name gets ext added.
			if (!name.endsWith(".jpg") && !name.endsWith(".png") && !name.endsWith(".webp")) {
				name += ext;
			}
		}
		
		savePath += "/" + name;
		
		String errorMsg = "";
		// savePath and saveName go into param before the check, so even the error reply carries
		// them.
		param.put("savePath", savePath);
		param.put("saveName", name);
		
		// Canonical paths resolve .. and links, so a saveDir such as ../x, or a name such as
		// ../../a.jpg, that lands outside baseDir is refused before any capture.
		if (!isInsideDir(baseDir, savePath)) {
			back.onBack(-1, "invalid saveDir or saveName", param);
			return;
		}
		
		Bitmap bmp = null;
		try {
			// A capture failure leaves bmp null and errorMsg set, so the save step is skipped.
			bmp = ScreenShot.capture(webViewApi.getWebView());
		}
		catch (Throwable e) {
			e.printStackTrace();
			errorMsg = "生成截图失败 " + e.getMessage();
		}
		
		if (bmp != null) {
			try {
				param.put("imgW", "" + bmp.getWidth());
				param.put("imgH", "" + bmp.getHeight());
				// saveBitmap returns null on success, and isEmpty below treats that as success.
				errorMsg = saveBitmap(savePath, bmp, type, quality);
				param.put("fileSize", "" + new File(savePath).length());
			}
			catch (Throwable e) {
				e.printStackTrace();
				errorMsg = "保存截图失败 " + e.getMessage();
			}
		}
		
		long t2 = System.currentTimeMillis();
		long t = t2 - t1;
		Logger.logInfo("saveScreen end " + t + "ms -> " + savePath);
		
		param.put("consumeTimeMs", "" + t);
		
		if (isEmpty(errorMsg)) {
			// The media-scanner broadcast makes the new file visible to gallery apps.
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
			back.onBack(1, "截图成功", param);
			return;
		}
		back.onBack(-1, errorMsg, param);
	}
	
	/**
	 * The trailing separator stops a sibling prefix from matching: with base /sdcard/DCIM,
	 * /sdcard/DCIMX/a.jpg fails because it doesn't start with /sdcard/DCIM/. A path equal to base
	 * also fails, and any IOException counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}
		catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * name is a full path. An existing file is deleted first and missing parent directories are
	 * created; the result is null on success, otherwise the exception message.
	 */
	private String saveBitmap(String name, Bitmap bmp, Bitmap.CompressFormat type, int quality) {
		String errorMsg = null;
		
		if (name == null) {
			return "path is null";
		}
		
		File file = new File(name);
		if (file.exists()) {
			file.delete();
		}
		
		File dirFile = file.getParentFile();
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(type, quality, fos);
			fos.flush();
			fos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			errorMsg = e.getMessage();
			if (fos != null) {
				try {
					fos.close();
				}
				catch (IOException e2) {
					//ignore
				}
			}
		}
		return errorMsg;
	}
	
	//--------------------------------------------------------------------------
	
	private void addPending(String api, FNParam param) {
		pendingCalls.add(new AbstractMap.SimpleEntry<String, FNParam>(api, param));
	}
	
	private void clearPending() {
		pendingCalls.clear();
	}
	
	private void flushPending() {
		// Runs on the main thread, posted by startWaitTimer. Init is done by then, so each queued
		// call goes straight to invokeApi, and the list is emptied afterwards.
		if (pendingCalls == null || pendingCalls.size() == 0) {
			return;
		}
		
		for (Map.Entry<String, FNParam> call : pendingCalls) {
			invokeApi(call.getKey(), call.getValue());
		}
		
		clearPending();
	}
	
	private void startWaitTimer() {
		// Polls on the Timer's own thread, first after 1000 ms and then every 1500 ms; once init
		// has finished it cancels itself and hands the flush to the main thread. When several
		// timers run, later flushes find the list already empty and return.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				if (WebGame.hasInitFinished()) {
					t.cancel();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							flushPending();
						}
					});
				}
			}
		}, 1000, 1500);
	}
	
	//--------------------------------------------------------------------------
	
	protected class JsCallback implements FNBack {
		
		String callbackId = null;
		String keep = null;
		String api = null;
		
		JsCallback(String api, String callbackId, String keep) {
			this.api = api;
			this.callbackId = callbackId;
			this.keep = keep;
		}
		
		@Override
		public void onBack(int code, String msg, FNParam data) {
			if (callbackId == null || callbackId.length() == 0) {
				return;
			}
			
			if (data == null) {
				data = new FNParam();
			}
			
			// For example, code 1, msg succ and no data for id 7 produce JSON holding _id_ 7,
			// _keep_, _api_, msg, code and a nested empty data, passed as the only argument of the
			// default callback.
			FNParam ret = new FNParam();
			ret.put("_id_", callbackId);
			ret.put("_keep_", keep);
			ret.put("_api_", api);
			ret.put("msg", msg);
			ret.putObj("code", code);
			ret.putObj("data", data);
			
			callJs(getDefaultCallback(), ret.toJson());
		}
	};
	
	//--------------------------------------------------------------------
	
	/**
	 * 初始化视频窗口
	 * 
	 * @param param
	 * <p class="topic_head">入参 (param)：</p>
	 * videoUrl: String 视频地址<br>
	 * videoWidth: int 视频窗口宽度<br>
	 * videoHeight: int 视频窗口高度<br>
	 * scaleMode: int 填充模式<br>
	 * isShowCloseButtonDefault: Boolean 关闭按钮是否默认展示<br>
	 * isAutoShowAfterPrepared: Boolean 预加载完成后自动展示<br>
	 * isAutoHideAfterCompletion: Boolean 播放完成后自动隐藏<br>
	 * isShowControlBar: Boolean<br>
	 * enablePressBackHideDelay: int 按返回键关闭播放器的延迟（毫秒）<br>
	 * dialogBackgroundColor: int 背景色，可用 0xff0fc857 或 #ff0fc857<br>
	 * closeButtonTextColor: int 关闭按钮文字颜色<br>
	 * enableTouchToHide: Boolean 点击窗口关闭<br>
	 * @param back
	 */
	public void videoDialogInit(FNParam param, FNBack back) {
		// Any earlier dialog is hidden and dropped, so only one dialog is ever live.
		if (videoDialog != null) {
			videoDialog.hide();
		}
		videoDialog = new VideoDialog(activity);
		
		VideoOptions videoOptions = new VideoOptions();
		// Each option replaces the VideoOptions default only when it is present and parses; colors
		// accept the 0x and # forms through parseIntValue.
		if (param != null) {
			videoOptions.videoUrl = param.get("videoUrl");
			videoOptions.videoWidth = parseIntValue(param.get("videoWidth"), videoOptions.videoWidth);
			videoOptions.videoHeight = parseIntValue(param.get("videoHeight"), videoOptions.videoHeight);
			videoOptions.scaleMode = parseIntValue(param.get("scaleMode"), videoOptions.scaleMode);
			videoOptions.tipVisible = parseBoolValue(param.get("isShowCloseButtonDefault"), videoOptions.tipVisible);
			videoOptions.autoShow = parseBoolValue(param.get("isAutoShowAfterPrepared"), videoOptions.autoShow);
			videoOptions.autoHide = parseBoolValue(param.get("isAutoHideAfterCompletion"), videoOptions.autoHide);
			videoOptions.showControlBar = parseBoolValue(param.get("isShowControlBar"), videoOptions.showControlBar);
			videoOptions.backDelayMillis = parseIntValue(param.get("enablePressBackHideDelay"), videoOptions.backDelayMillis);
			videoOptions.backgroundColor = parseIntValue(param.get("dialogBackgroundColor"), videoOptions.backgroundColor);
			videoOptions.tipTextColor = parseIntValue(param.get("closeButtonTextColor"), videoOptions.tipTextColor);
			videoOptions.touchToExit = parseBoolValue(param.get("enableTouchToHide"), videoOptions.touchToExit);
		}
		
		// The listener is set before buildLayout so that events raised while the layout is built
		// are reported too.
		videoDialog.setListener(createVideoListener());
		videoDialog.buildLayout(videoOptions);
		back.onBack(1, "succ", null);
	}
	
	/**
	 * 展示视频窗口
	 * @param param
	 * @param back
	 */
	public void videoDialogShow(FNParam param, FNBack back) {
		if (videoDialog != null) {
			videoDialog.show();
			back.onBack(1, "succ", null);
		}
		else {
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", null);
		}
	}
	
	/**
	 * 隐藏视频窗口
	 * @param param
	 * @param back
	 */
	public void videoDialogHide(FNParam param, FNBack back) {
		if (videoDialog != null) {
			// Hiding also discards the dialog, so show, play or seek after this needs a new
			// videoDialogInit.
			videoDialog.hide();
			videoDialog = null;
			back.onBack(1, "succ", null);
		}
		else {
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", null);
		}
	}
	
	/**
	 * 在视频初始化后，可以调用的方法
	 * @param param
	 * @param back
	 * <p class="topic_head">出参 (data)：</p>
	 * currentPosition: int 当前播放时间点<br>
	 * duration: int 视频时长<br>
	 */
	public void videoDialogGetCurrentPosition(FNParam param, FNBack back) {
		FNParam ret = new FNParam();
		if (videoDialog != null) {
			int currentPosition = videoDialog.getVideoPosition();
			int duration = videoDialog.getVideoDuration();
			ret.put("currentPosition", "" + currentPosition);
			ret.put("duration", "" + duration);
			back.onBack(1, "succ", ret);
		}
		else {
			// Without a dialog both values are -1, alongside code -1.
			ret.put("currentPosition", "-1");
			ret.put("duration", "-1");
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", ret);
		}
	}
	
	/**
	 * 视频回调
	 * @return
	 */
	private VideoListener createVideoListener() {
		// Each event goes to whatever videoCallback holds when it fires, so registering after init
		// still works, and events before any registration are dropped. Most events share one empty
		// FNParam, while an error builds a new one with what, extra and msg.
		return new VideoListener() {
			
			FNParam data = new FNParam();
			
			@Override
			public void onPrepared2(MediaPlayer mp) {
				if (videoCallback != null) {
					videoCallback.onBack(3, "预加载完成", data);
				}
			}
			
			@Override
			public void onBufferingStart(MediaPlayer mp) {
				if (videoCallback != null) {
					videoCallback.onBack(4, "缓冲开始", data);
				}
			}
			
			@Override
			public void onBufferingEnd(MediaPlayer mp) {
				if (videoCallback != null) {
					videoCallback.onBack(5, "缓冲结束", data);
				}
			}
			
			@Override
			public void onFirstFrame(MediaPlayer mp) {
				if (videoCallback != null) {
					videoCallback.onBack(6, "开始渲染", data);
				}
			}
			
			@Override
			public void onCompletion2(MediaPlayer mp) {
				if (videoCallback != null) {
					videoCallback.onBack(7, "播放完成", data);
				}
			}
			
			@Override
			public void onExit() {
				if (videoCallback != null) {
					videoCallback.onBack(10, "用户点击关闭", data);
				}
			}
			
			@Override
			public void onError2(MediaPlayer mp, int what, int extra, String msg) {
				if (videoCallback != null) {
					FNParam ret = new FNParam();
					ret.put("what", "" + what);
					ret.put("extra", "" + extra);
					ret.put("msg", "" + msg);
					videoCallback.onBack(-1, msg, ret);
				}
				// The error is logged even when no callback is registered.
				Logger.logError("video play error: what: " + what + ", extra: " + extra + ", msg: " + msg);
			}
		};
	}
	
	/**
	 * 注册回调，返回播放状态！
	 * 
	 * @param param
	 * @param back
	 * <p class="topic_head">出参 (data)：</p>
	 * code： 3 预加载完成, 4 缓冲开始, 5 缓冲结束, 6 开始渲染, 7 播放完成，-1 播放异常，10 用户点击关闭<br>
	 * msg: 返回的消息体<br>
	 * data : 返回的数据体，播放异常时，返回 FNParam (what, extra, msg)<br>
	 */
	public void setCallbackVideoDialogState(FNParam param, FNBack callback) {
		this.videoCallback = callback;
	}
	
	/**
	 * 在视频初始化后，可以调用的方法
	 * @param param
	 * <p class="topic_head">入参 (param)：</p>
	 * ms: int 定位的时间点<br>
	 * @param back
	 */
	public void videoDialogSeekTo(FNParam param, FNBack back) {
		if (videoDialog != null) {
			// ms defaults to 0 when param is null or ms is missing or unparsable.
			int ms = 0;
			if (param != null) {
				ms = parseIntValue(param.get("ms"), 0);
			}
			videoDialog.seekTo(ms);
			back.onBack(1, "succ", null);
		}
		else {
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", null);
		}
	}
	
	/**
	 * 在视频初始化后，可以调用的方法
	 * @param param
	 * @param back
	 */
	public void videoDialogPlay(FNParam param, FNBack back) {
		if (videoDialog != null) {
			videoDialog.playVideo();
			back.onBack(1, "succ", null);
		}
		else {
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", null);
		}
	}
	
	/**
	 * 在视频初始化后，可以调用的方法
	 * @param param
	 * @param back
	 */
	public void videoDialogPause(FNParam param, FNBack back) {
		if (videoDialog != null) {
			videoDialog.pauseVideo();
			back.onBack(1, "succ", null);
		}
		else {
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", null);
		}
	}
	
	/**
	 * 在视频初始化后，可以调用的方法
	 * @param param
	 * <p class="topic_head">入参 (param)：</p>
	 * isShow: Boolean 是否展示关闭按钮<br>
	 * @param back
	 */
	public void videoDialogShowCloseButton(FNParam param, FNBack back) {
		// A null param, or a missing or empty isShow, means show; text that doesn't parse also
		// defaults to true.
		String isShow = (param == null) ? "true" : param.get("isShow");
		if (videoDialog != null) {
			boolean visible = (isShow != null && isShow.length() > 0) ? parseBoolValue(isShow, true) : true;
			videoDialog.setTipVisible(visible);
			back.onBack(1, "succ", null);
		}
		else {
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", null);
		}
	}
	
	/**
	 * 在视频初始化后，可以调用的方法
	 * @param param
	 * <p class="topic_head">入参 (param)：</p>
	 * enable: Boolean  点击窗口关闭<br>
	 * @param back
	 */
	public void videoDialogEnableTouchToHide(FNParam param, FNBack back) {
		// Same rule as the close button: a null param, a missing value or unparsable text all
		// enable touch-to-hide.
		String isEnableTouchToHide = (param == null) ? "true" : param.get("enable");
		if (videoDialog != null) {
			boolean enable = (isEnableTouchToHide != null && isEnableTouchToHide.length() > 0) ? parseBoolValue(isEnableTouchToHide, true) : true;
			videoDialog.setTouchToExit(enable);
			back.onBack(1, "succ", null);
		}
		else {
			back.onBack(-1, "cancel! should call \"videoDialogInit\" first", null);
		}
	}

	/**
	 * A value with 0x goes through hex, one with # through Color.parseColor, anything else through
	 * decimal. A hex or color parse that fails then also fails as decimal, so defaultValue is
	 * returned.
	 */
	private int parseIntValue(String value, int defaultValue) {
		if (value == null || value.length() == 0) {
			return defaultValue;
		}
		
		if (value.startsWith("0x") || value.startsWith("0X")) {
			try {
				// Parsing as long, then narrowing, keeps the ARGB bits: 0xff0fc857 is 4279224407
				// as a long and -15742889 as an int.
				return (int) Long.parseLong(value.substring(2), 16);
			}
			catch (NumberFormatException e) {
				//ignore
			}
		}
		else if (value.startsWith("#")) {
			try {
				return Color.parseColor(value);
			}
			catch (Throwable e) {
				//ignore
			}
		}
		try {
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e) {
			//ignore
		}
		return defaultValue;
	}
	
	private boolean parseBoolValue(String value, boolean defaultValue) {
		// Accepts true and false in any case, as well as 1 and 0; null or any other text returns
		// defaultValue.
		if ("true".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value)) {
			return true;
		}
		else if ("false".equalsIgnoreCase(value) || "0".equalsIgnoreCase(value)) {
			return false;
		}
		return defaultValue;
	}
}
