/*
 * Wraps the SDK lifecycle for a web-game host activity. init switches logging and language
 * depending on whether InjectConfig holds an http(s) URL, then starts FNSDK; its callback marks
 * the static init flag, checks for updates and notifies the listener. Static helpers build the
 * home page URL, where a test URL beats an injected URL, which beats a bundled asset page, which
 * beats the SDK base URL. Exit, update and release requests go through FNSDK.invoke, and their
 * callbacks use appApi and activity, so init must run first.
 */
package com.lanvelor.fnweb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.core.update.FNDialog;
import com.lanvelor.fnsdk.core.update.FNDialogTip;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.util.ReflectUtils;
import com.lanvelor.fnweb.web.AppApi;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

public class WebGame {

	/**
	 * Set only by init; used by showExitConfirm and the instance getHomePage.
	 */
	private Activity activity;
	/**
	 * Null until init; the update, exit-dialog and confirm callbacks call its exitApp.
	 */
	private AppApi appApi;
	/**
	 * Static, so hasInitFinished needs no instance; it is set by the FNSDK init callback or
	 * setInitFinished and never reset here.
	 */
	private static boolean initFinished = false;
	// 调试测试环境，对应的 url:
	private static boolean testEnv = false;
	/**
	 * Filled by loadTestConfig; when testEnv is true getHomePage returns this value as is, even if
	 * empty.
	 */
	private static String testUrl = "";

	public interface OnInitListener {
		void onFinish(boolean succ, String msg);
	}

	public interface OnReleaseListener {
		void onFinish(boolean succ, String msg);
	}

	public void init(final Activity activity, AppApi appApi, final OnInitListener listener) {
		this.activity = activity;
		this.appApi = appApi;

		// 没有注入特殊地址时，禁用 openAppLog 上报，并设置自定义语言
		boolean forbid = !isHttpUrl(getInjectUrl());
		if (forbid) {
			FNLog2Manager.getInstance().setForceDisableOpenAppLog(true);
			SsjjFNLang.setLang(GameLang.class);
		} else {
			// 否则，不使用 h5 上报 openAppLog 日志
			WebChannelManager.getInstance().useH5OpenLog = false;
		}

		// 设置自定义日志
		SsjjFNLogManager.getInstance().setFNLogCustom(WebChannelManager.getInstance());

		// Any error from setFullScreen is swallowed so that init still reaches FNSDK.init.
		try {
			// 设置窗口显示模式
			FNDialog.setFullScreen(false);
		} catch (Throwable e) {
		}

		FNParam param = new FNParam();
		param.putObj("activity", activity);
		// The callback may arrive after init returns; initFinished becomes true whatever the code,
		// and only the listener sees whether it succeeded.
		FNSDK.init(param, new FNBack() {
			public void onBack(int code, String msg, FNParam param) {
				initFinished = true;
				checkUpdate(); // 不管如何，都检查一下更新

				if (listener != null) {
					listener.onFinish(FNCode.isSucc(code), msg);
				}
			}
		});

		// Runs right after FNSDK.init is requested, not inside its callback; until it finishes,
		// getHomePage sees testEnv as false.
		loadTestConfig();
	}

	private void loadTestConfig() {
		try {
			Class<?> clz = Class.forName("com.lanvelor.fnsdk.platform.FNConfig4399Web");
			Object config = clz.newInstance();
			// The unboxing cast throws on a null or non-Boolean value; the catch then skips the
			// testUrl read and the earlier values stay.
			testEnv = (boolean) ReflectUtils.getFieldValue(config, "com.lanvelor.fnsdk.platform.FNConfig4399Web", "isTest");
			testUrl = (String) ReflectUtils.getFieldValue(config, "com.lanvelor.fnsdk.platform.FNConfig4399Web", "testUrl");
		} catch (Exception e) {
		}

		LogUtil.i("Init test env: isTest=" + testEnv + ", url=" + testUrl);
	}

	public static boolean hasInitFinished() {
		return initFinished;
	}

	public static void setInitFinished() {
		initFinished = true;
	}

	/**
	 * Of all the callback codes, only 8 acts, by exiting the app.
	 */
	private void checkUpdate() {
		FNSDK.invoke("checkUpdate", new FNParam(), new FNBack() {
			// The constants are compile-time final so that they can serve as case labels; only
			// code8 is used.
			final int
					code1 = 1, code2 = -1,
					code3 = 3, code4 = 4,
					code5 = 5, code6 = 6,
					code7 = 7, code8 = 8;

			public void onBack(int code, String msg, FNParam param) {
				switch (code) {
					case code8:
						appApi.exitApp();
						break;
				}
			}
		});
	}

	/**
	 * Callback code 1 exits at once, code 2 falls back to the native confirm dialog, and any other
	 * code does nothing.
	 */
	public void showExitDialog() {
		FNSDK.invoke("showExitDialog", new FNParam(), new FNBack() {
			public void onBack(int code, String msg, FNParam param) {
				if (code == 1) {
					appApi.exitApp();
				} else if (code == 2) {
					showExitConfirm();
				}
			}
		});
	}

	private void showExitConfirm() {
		// The left button only dismisses; the right one dismisses and then exits through appApi.
		new FNDialogTip(activity, 1) {
			protected Dialog getDialog(Context context) {
				Dialog d = super.getDialog(context);
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消全屏
				return d;
			}

			protected void onLeftButtonClick() {
				dismiss();
			}

			protected void onRightButtonClick() {
				dismiss();
				appApi.exitApp();
			}
		}
				.setTitle("退出提示")
				.setMsg("您确定要退出游戏吗？")
				.setLeftButtonText("返回")
				.setRightButtonText("退出游戏")
				.show();
	}

	/**
	 * 释放 fnsdk 资源
	 */
	public void release(final OnReleaseListener listener) {
		// A null listener is allowed; the release result is then ignored.
		FNSDK.invoke("release", new FNParam(), new FNBack() {
			public void onBack(int code, String msg, FNParam param) {
				if (listener != null) {
					listener.onFinish(FNCode.isSucc(code), msg);
				}
			}
		});
	}

	/**
	 * 获取 web 游戏首页
	 */
	public String getHomePage() {
		return getHomePage(activity);
	}

	/**
	 * 获取 web 游戏首页
	 */
	public static String getHomePage(Context context) {
		String url;
		// The base URL depends on hasRealSdk, which returns true unless the adapter reports the
		// string "false".
		if (!hasRealSdk()) {
			url = SsjjFNUtility.dd("");
		} else {
			url = SsjjFNUtility.dd("");
		}
		
		// A null or empty base falls back to the default template before the placeholders are
		// replaced.
		if (url == null || url.isEmpty()) {
			// 参数为空，就使用模板
			url = AppUtil.defaultHomeUrl;
		}

		// 替换地址里的占位符
		url = url.replace(SsjjFNUtility.dd(""), AppUtil.gameTag);
		// Placeholders are replaced with gameTag and urlParam; an injected URL below discards
		// these substitutions.
		url = url.replace(SsjjFNUtility.dd(""), AppUtil.urlParam);

		// 有注入的特殊地址，就使用它
		String injectUrl = getInjectUrl();
		boolean hasInject = isHttpUrl(injectUrl);
		if (hasInject) {
			LogUtil.i("has injected special url, replace it. url=" + injectUrl);
			url = injectUrl;
		}

		// Applied to the base and to an injected URL alike; the asset or test URL chosen below
		// bypasses it.
		url = WebChannelManager.buildUrl(url);

		// 优先用 assets 目录替换url
		boolean hasUrl = false;
		String actualUrl = url;
		String localUrl = SsjjFNUtility.dd("");
		// Only the existence of the asset is probed: it is opened and closed, and any throwable
		// leaves hasUrl false.
		try {
			InputStream is = context.getAssets().open(localUrl);
			if (is != null) {
				is.close();
			}
			hasUrl = true;
		} catch (Throwable e) {
		}

		// Example: asset present, no injection, testEnv false gives the asset-based URL; asset
		// present with injection gives buildUrl of the injected URL.
		if (hasUrl && !hasInject) {
			// 使用assets里面的地址
			actualUrl = SsjjFNUtility.dd("") + localUrl;
		}

		// 统一使用 testEnv 决定！
		if (testEnv) {
			// Overrides every earlier choice, the injected URL included.
			actualUrl = testUrl;
		}

		return actualUrl;
	}

	/**
	 * 获取 web 游戏登录页
	 */
	public String getLoginPage(String channel, String subChannel, String othExt) {
		// 把扩展信息填入 fnext
		FNParam param = new FNParam();
		// fillFNExt fills the extension parameters, which are then sent as one JSON string under
		// fnext.
		WebChannelManager.fillFNExt(param);
		String fnext = param.toJson();

		FNParam query = new FNParam();
		query.put("game", AppUtil.gameTag);
		// channel is sent under key uid and subChannel under key name.
		query.put("uid", channel);
		query.put("name", subChannel);
		query.put("ext", othExt);
		query.put("fnext", fnext);
		return WebChannelManager.appendQuery(SsjjFNUtility.dd(""), query);
	}

	/**
	 * 返回首页的地址
	 */
	public List<String> getBackToHomeUrl() {
		return AppUtil.getBackToHomeUrls();
	}

	/**
	 * 获取游戏标记
	 */
	public String getGameTag() {
		return AppUtil.gameTag;
	}

	/**
	 * 是否有客户端原生功能
	 */
	public static boolean hasRealSdk() {
		// hasImpl is called by reflection; a null or non-String result counts as having a real
		// SDK.
		Object ret = ReflectUtils.invokeMethod(SsjjFNSDK.getInstance().getSsjjFNAdapter(), "hasImpl", null, null);
		if (ret == null || !(ret instanceof String)) return true;
		String val = (String) ret;
		// Case-insensitive: "FALSE" gives false, while any other string such as "no" gives true.
		return !"false".equalsIgnoreCase(val);
	}

	/**
	 * 获取注入在 sdk 中的特殊 url，没有注入返回 null
	 */
	public static String getInjectUrl() {
		try {
			// Reads the static specialUrl field of InjectConfig; a missing field or a non-String
			// value ends in null through the catch.
			Class<?> clz = InjectConfig.class;
			Field field = clz.getDeclaredField("specialUrl");
			field.setAccessible(true);
			return (String) field.get(null);

		} catch (Exception e) {
		}

		return null;
	}

	private static boolean isHttpUrl(String url) {
		// The prefix check is case-sensitive, so a value starting with "HTTP:" counts as not
		// injected.
		return url != null && (url.startsWith("https:") || url.startsWith("http:"));
	}

}
