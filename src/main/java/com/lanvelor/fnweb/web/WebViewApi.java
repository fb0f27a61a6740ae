package com.lanvelor.fnweb.web;

import android.view.View;

/**
 * 游戏 WebView：FNWebApi 用它回调 js（javascript:...）和截图
 */
public interface WebViewApi {

	void loadUrl(String url);

	View getWebView();
}
