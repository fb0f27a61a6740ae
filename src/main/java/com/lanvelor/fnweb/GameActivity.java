/*
 * Runs a web game full-screen. onCreate reads the settings, builds the UI and sets up a WebView
 * whose clients drive the splash and progress bar. It then starts WebGame, whose init callback
 * loads the home page. Pages call Java through FNWebApi, which gets this Activity as Context,
 * AppApi and WebViewApi. Back presses go to WebGame's url list or exit dialog, and resume and
 * pause events go to an optional listener.
 */
package com.lanvelor.fnweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnweb.web.AppApi;
import com.lanvelor.fnweb.web.FNWebApi;
import com.lanvelor.fnweb.web.JsBridgeInvoker;
import com.lanvelor.fnweb.web.WebViewApi;

/**
 * web 游戏的 Activity：封面和进度条盖在 WebView 上，初始化 WebGame 后加载首页；
 * 页面通过 js 对象 fnsdk（JsBridgeInvoker）调用 FNWebApi
 */
public class GameActivity extends Activity implements AppApi, WebViewApi {

	/** 页面里 JsBridgeInvoker 的名字 */
	public static final String JS_NAME = "fnsdk";
	/** 前后台回调的 code */
	public static final int APP_FRONT = 1, APP_BACK = 2;

	private WebUI webUI;
	private WebView webView;
	private WebGame webGame;
	/**
	 * Set by the page through setAppFrontBackStateListener and null until then, so onResume and
	 * onPause skip the callback.
	 */
	private FNBack frontBackListener;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Fills AppUtil's static settings before the UI and WebGame are built.
		AppUtil.init(this);

		webUI = new WebUI();
		webUI.init(this);
		setContentView(webUI.getContentView());

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished load, not only the first, and each time asks WebUI to
				// hide the splash 500 ms later.
				webUI.hideSplashDelay(500);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				ProgressBar bar = webUI.getProgressBar();
				bar.setProgress(newProgress);
				// The bar stays visible below 100 and hides at 100: 35 shows it at 35%, and 100
				// hides it until loadPage resets it.
				bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webUI.setWebViewLayout(webView);

		webGame = new WebGame();
		webGame.init(this, this, new WebGame.OnInitListener() {
			@Override
			public void onFinish(boolean succ, String msg) {
				// succ and msg are ignored, so the home page loads even when initialisation fails.
				loadHomePage();
			}
		});
		FNWebApi webApi = new FNWebApi(this, this, this);
		webView.addJavascriptInterface(new JsBridgeInvoker(webApi), JS_NAME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applied again on each resume, since leaving the app can bring the system bars back.
		hideNavigationMenu(getWindow());
		if (frontBackListener != null) {
			// Reports APP_FRONT (1) with "front", and onPause reports APP_BACK (2) with "back".
			frontBackListener.onBack(APP_FRONT, "front", null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (frontBackListener != null) {
			frontBackListener.onBack(APP_BACK, "back", null);
		}
	}

	/** 当前页是 addUrlPressBackShouldGoHome 登记的地址时回首页，否则显示退出弹窗 */
	@Override
	public void onBackPressed() {
		String url = webView.getUrl();
		for (String u : webGame.getBackToHomeUrl()) {
			// Matching is by prefix, so a registered "a/b" also matches "a/b?x=1". A null url
			// matches nothing and falls through to the exit dialog.
			if (url != null && url.startsWith(u)) {
				loadHomePage();
				return;
			}
		}
		showExitDialog();
	}

	// ------------- AppApi --------------------------

	@Override
	public void exitApp() {
		// Finishes only this Activity and does not end the process.
		finish();
	}

	@Override
	public void showExitDialog() {
		webGame.showExitDialog();
	}

	@Override
	public void loadHomePage() {
		loadPage(webGame.getHomePage());
	}

	@Override
	public void loadLoginPage(String uid, String name, String ext) {
		loadPage(webGame.getLoginPage(uid, name, ext));
	}

	@Override
	public void setAppFrontBackStateListener(FNBack back) {
		frontBackListener = back;
	}

	/** 加载页面，进度条从 0 开始；可在任意线程调用 */
	private void loadPage(final String url) {
		// WebView and view calls must happen on the UI thread, and callers such as the page bridge
		// may be on another one.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Starting from 0 makes the bar show empty instead of keeping the previous page's
				// 100.
				webUI.getProgressBar().setProgress(0);
				webUI.getProgressBar().setVisibility(View.VISIBLE);
				webView.loadUrl(url);
			}
		});
	}

	// ------------- WebViewApi --------------------------

	/** 可在任意线程调用 */
	@Override
	public void loadUrl(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unlike loadPage, this leaves the progress bar as it is, so javascript: calls do
				// not reset or show it.
				webView.loadUrl(url);
			}
		});
	}

	@Override
	public View getWebView() {
		return webView;
	}

	// ------------- 全屏 --------------------------

	/** context 是全屏的 Activity 时，它的窗口和弹窗需要隐藏系统栏 */
	public static boolean isNeedFullScreen(Context context) {
		// Checks the FLAG_FULLSCREEN bit, which onCreate sets on this Activity's window. Any
		// context that is not an Activity gives false.
		return context instanceof Activity
				&& (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/** 隐藏状态栏和导航栏（沉浸式） */
	public static void hideNavigationMenu(Window window) {
		// IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again on their own.
		// The LAYOUT flags lay content out as if the bars were absent, so it does not jump when
		// they appear.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
