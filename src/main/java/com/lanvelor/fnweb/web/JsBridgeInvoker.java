/*
 * Exposes invoke to page script. Each message is percent-decoded when it starts with %, parsed
 * into an FNParam and passed to FNWebApi.dispatch with a null api, so the target name comes from
 * the message's _api_ key.
 */
package com.lanvelor.fnweb.web;

import android.webkit.JavascriptInterface;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.util.Logger;

import java.net.URLDecoder;

public class JsBridgeInvoker {
	
	private FNWebApi webApi = null;
	
	public JsBridgeInvoker(FNWebApi webApi) {
		this.webApi = webApi;
	}
	
	/**
	 * 将js发送过来的字符串转换成FNParam对象
	 * 
	 * @param msg
	 * @return FNParam
	 */
	private FNParam parseParam(String msg) {
		if (msg != null && msg.length() > 0 && msg.startsWith("%")) {
			try {
				msg = URLDecoder.decode(msg);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return new FNParam(msg);
	}
	
	/**
	 * js调用方
	 * 
	 * @param msg
	 */
	@JavascriptInterface
	public void invoke(final String msg) {
		if (Logger.isDebugEnabled()) {
			Logger.logInfo("js invoke " + msg);
		}
		
		// Bridge methods run off the main thread, so parsing and dispatch are moved to the UI
		// thread.
		FNSDK.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FNParam p = parseParam(msg);
				JsBridgeInvoker.this.webApi.dispatch(null, p);
			}
		});
	}
}
