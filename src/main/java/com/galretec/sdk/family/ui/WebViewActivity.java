/*
 * Hosts an SDK web page in a WebView and, depending on the launch extras, loads a plain URL, a
 * phone-binding page or a payment page whose query string is built from the stored user and from
 * device values. The static ToActivity helpers pack title, URL and optional payment extras into
 * the Intent, and initView reads them back. Links with non-web schemes go either to an external
 * app or to the Alipay H5 interceptor. When payType receives "alitype", the native Alipay payment
 * runs on a worker thread and reports back through mHandler to the FuseManager payment listener.
 * The static instance field points at the live activity until onDestroy clears it.
 */
package com.galretec.sdk.family.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.intfase.IPayListener;
import com.galretec.sdk.intfase.IpayType;
import com.galretec.sdk.intfase.OnLogoutListener;
import com.galretec.sdk.intfase.OnPaymentListener;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.pay.AuthResult;
import com.galretec.sdk.pay.PayResult;
import com.galretec.sdk.utils.Base64Util;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.DeviceUtils;
import com.galretec.sdk.utils.GlobalUtil;
import com.galretec.sdk.utils.RSAUtils;
import com.galretec.sdk.utils.webUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 网页加载
 */
public class WebViewActivity extends Activity implements View.OnClickListener, IPayListener, IpayType, OnLogoutListener {

	/**
	 * Set in initView and cleared in onDestroy only when it still refers to that same activity, so
	 * destroying an older screen does not clear a newer one.
	 */
	public static WebViewActivity instance;
	WebView mUserWeb;
	TextView mSdkWebTitle;
	RelativeLayout mWebTop;
	WebSettings mWebSettings;
	TextView mWebBack;
	ImageView mWebImgBack;
	String mUrl;
	webUtils mWebUtils;
	OnPaymentListener paymentListener;

	ArrayList<UserBean> mUser;
	String mType;// 空：普通进入，1：绑定手机跳转，其他：支付
	String mTitle;

	String mRoleInfo;
	String mOderInfo;
	String mProductPrice;

	String mDeviceInfo;
	String mUserToken;
	String mMobile;
	String mAppId;
	String mClientId;
	String mImei;
	int mMemberId;
	String mFrom;
	String mAgentGame;
	String mAgentId;
	String mUserUa;
	String mDeviceInfos;

	/**
	 * Last pay type passed to payType; payFail compares it with "alitype" to decide whether to
	 * query the order.
	 */
	String mPayTtpe = "";

	/**
	 * Counts how many times a page load has started at Constant.getWebSdkPay(); the second such
	 * start closes the activity.
	 */
	int requestCount;

	/**
	 * No "type" extra is added, so initView loads url unchanged.
	 */
	public static void ToActivity(Context content, String title, String url) {
		Intent intent = new Intent(content, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		content.startActivity(intent);
	}

	/**
	 * With type "1" the binding page is loaded; any other non-empty type builds the payment URL; a
	 * null or empty type loads url as it is.
	 */
	public static void ToActivity(Context content, String title, String url,
			String mRoleInfo, String mOderInfo, String mType,
			String mProductPrice) {
		Intent intent = new Intent(content, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("roleInfo", mRoleInfo);
		intent.putExtra("orderInfo", mOderInfo);
		intent.putExtra("type", mType);
		intent.putExtra("product_price", mProductPrice);
		content.startActivity(intent);
	}

	/**
	 * Values of Message.what that mHandler switches on; SDK_PAY_FLAG carries the map returned by
	 * PayTask.payV2.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	protected void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_user_web"));
		initView();
	}

	Context mConxt;

	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		instance = this;
		mConxt = this;

		paymentListener = FuseManager.onPaymentListener;
		// Both non-empty type branches read mUser.get(0), so at least one stored user is required
		// there or an IndexOutOfBoundsException is thrown.
		mUser = SQLiteDB.getInstance(WebViewActivity.this).queryUserBean();
		mWebUtils = new webUtils(this, this, this);
		mUrl = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		mType = getIntent().getStringExtra("type");

		mProductPrice = getIntent().getStringExtra("product_price");
		mRoleInfo = getIntent().getStringExtra("roleInfo");
		mOderInfo = getIntent().getStringExtra("orderInfo");

		mUserWeb = (WebView) findViewById(BayIdUtils.find__id(this, "user_web"));
		mSdkWebTitle = (TextView) findViewById(BayIdUtils.find__id(this, "sdk_web_title"));
		mWebTop = (RelativeLayout) findViewById(BayIdUtils.find__id(this, "web_top"));
		mWebBack = (TextView) findViewById(BayIdUtils.find__id(this, "web_back"));
		mWebImgBack = (ImageView) findViewById(BayIdUtils.find__id(this, "web_img_back"));
		mWebSettings = mUserWeb.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setGeolocationEnabled(true);
		// Clears the shared H5 order value each time this screen is set up.
		Constant.PAY_H5ORDER = "";
		// A null or empty title hides the whole header bar instead of showing a blank title.
		if (TextUtils.isEmpty(mTitle)) {
			mWebTop.setVisibility(View.GONE);
		} else {
			mWebTop.setVisibility(View.VISIBLE);
			mSdkWebTitle.setText(mTitle);
		}
		mWebBack.setOnClickListener(this);
		mWebImgBack.setOnClickListener(this);
		if (TextUtils.isEmpty(mType)) {
			mUserWeb.loadUrl(mUrl);
		} else {
			if (TextUtils.equals(mType, "1")) {
				mAppId = Constant.HS_APPID;
				mUserWeb.loadUrl(mUrl + "mobile/user/bindingmobile" + "?"
						+ "userToken="
						+ Base64Util.encryptByBase64(mUser.get(0).getUserToken(),
								"qqyi") + "&memberId="
						+ Base64Util.encryptByBase64(mUser.get(0).getMemberId()+"","qqyi")
						+ "&appId="
						+ Base64Util.encryptByBase64(mAppId, "qqyi"));
			} else {
				// These fields are kept on the activity because queryOrder later reuses mMemberId
				// and mUserToken; outside this branch they stay 0 and null.
				mDeviceInfo = DeviceUtils.getVersionCode(this);
				mUserToken = mUser.get(0).getUserToken();
				mMobile = mUser.get(0).getMobile();
				mAppId = Constant.HS_APPID;
				mClientId = Constant.HS_CLIENTID;
				mMemberId = mUser.get(0).getMemberId();
				mImei = DeviceUtils.getIMIEStatus(WebViewActivity.this);
				mFrom = Constant.FROM;
				mAgentId = Constant.HS_AGENTID;
				mAgentGame = Constant.HS_AGENTGAME;
				mUserUa = mWebSettings.getUserAgentString();
				mDeviceInfos = DeviceUtils.getdeviceInfo(this);
				// Every query value is passed through encryptByBase64 with the same key, except
				// userToken, which is appended unchanged.
				mUserWeb.loadUrl(mUrl + "pay/pay/index" + "?"
						+ "agentGame="
						+ Base64Util.encryptByBase64(mAgentGame, "qqyi")
						+ "&agentId="
						+ Base64Util.encryptByBase64(mAgentId, "qqyi")
						+ "&appId="
						+ Base64Util.encryptByBase64(mAppId, "qqyi")
						+ "&clientId="
						+ Base64Util.encryptByBase64(mClientId, "qqyi") + "&imei="
						+ Base64Util.encryptByBase64(mImei, "qqyi")
						+ "&sdkVersion="
						+ Base64Util.encryptByBase64(DeviceUtils.packageCode(FuseManager.getInstance().getmContext()) + "","qqyi") + "&memberId="
						+ Base64Util.encryptByBase64(this.mMemberId+"","qqyi") + "&userToken=" +this.mUserToken
						+ "&deviceInfo="
						+ Base64Util.encryptByBase64(mDeviceInfos, "qqyi")
						+ "&userUa="
						+ Base64Util.encryptByBase64(mUserUa, "qqyi")
						+ "&roleInfo="
						+ Base64Util.encryptByBase64(mRoleInfo, "qqyi")
						+ "&orderInfo="
						+ Base64Util.encryptByBase64(mOderInfo, "qqyi") + "&from="
						+ Base64Util.encryptByBase64(mFrom,"qqyi") +
						"&authKey=" + Base64Util.encryptByBase64(RSAUtils.encodeData(),"qqyi")+
						"&androidId=" + Base64Util.encryptByBase64(DeviceUtils.getAndroidId(this), "qqyi")
						);
			}
		}
		// Page scripts reach mWebUtils under the JavaScript name "huosdk".
		mUserWeb.addJavascriptInterface(mWebUtils, "huosdk");
		mUserWeb.setWebChromeClient(webChromeClient);
		mUserWeb.setWebViewClient(webViewClient);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			super.onFormResubmission(view, dontResend, resend);
			// A POST resubmission is always sent again, without asking the user.
			resend.sendToTarget();
		}

		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The first start at the pay URL only raises the count to 1; the second start (count
			// 2) finishes the activity.
			if(TextUtils.equals(Constant.getWebSdkPay(), url)){
				requestCount++;
				if(requestCount>1){

					finish();
				}
			}
		}

		
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

			// URLs that start with "http" (which also covers "https") or with "ftp" fall through
			// to return false, so the WebView loads them itself.
			if (!(url.startsWith("http") || url.startsWith("https") || url
					.startsWith("ftp"))) {

				/* ----------------微信&&微信支付函数----------------- */
				if (url.startsWith("weixin://wap/pay?")) {
					// Opens the pay link in whatever app handles it; if none exists, a toast is
					// shown and the screen closes.
					try {
						Intent mIntent = new Intent();
						mIntent.setAction(Intent.ACTION_VIEW);
						mIntent.setData(Uri.parse(url));
						view.getContext().startActivity(mIntent);

					} catch (ActivityNotFoundException e) {

						GlobalUtil.showToast("您还未安装该客户端！");
						finish();
						return true;

					}
					return true;
				} else {
					/* ---------------支付宝支付--------------- */

					PayTask task = new PayTask(WebViewActivity.this);
					// Any other custom scheme is offered to the Alipay H5 interceptor; the
					// callback wraps the WebView call in runOnUiThread because the WebView must be
					// used on the UI thread.
					boolean isIntercepted = task.payInterceptorWithUrl(url,true, new H5PayCallback() {
					    @Override
					    public void onPayResult(final H5PayResultModel result) {
					        // 支付结果返回
							String url = result.getReturnUrl();
							if (!TextUtils.isEmpty(url)) {
								// 商户更新界面
								runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Reloads the page this activity was opened with, not
											// the returned URL, which is only checked for being
											// non-empty.
											mUserWeb.loadUrl(mUrl);
										}
									});
							}
					    }
					});
					/**
					 * 判断是否成功拦截
					 * 若成功拦截，则无需继续加载该URL；否则交给对应的应用打开
					 */
					if (!isIntercepted) {
					    // When the URL is not intercepted, it is handed to another app and the
					    // method then returns true at the end.
					    startAlipayActivity(url);
					}
					else {
						return true;//不继续解析
					}
				}
			} else {
				return false;// 说明非第三方支付链接协议，都抛给web解析
			}

			return true;
		}

		public void onPageFinished(WebView view, String url) {

		}
	};

	/**
	 * Parses an intent: URI; adding CATEGORY_BROWSABLE and clearing the component makes it resolve
	 * by its action and data rather than by a named class. Parse or launch errors are only logged.
	 */
	private void startAlipayActivity(String url) {
		Intent intent;
		try {
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 弹框显示
	 */
	private WebChromeClient webChromeClient = new WebChromeClient() {

		// Shows the script's alert as a native dialog but confirms the JsResult at once, so the
		// script continues without waiting for the user to press the button.
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view
					.getContext());
			builder.setMessage(message).setPositiveButton("确定", null);
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			result.confirm();
			return true;

		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		
		public void onProgressChanged(WebView view, int newProgress) {

		}

	};

	
	/**
	 * Both header controls close the activity; for web_back both branches call finish, whatever
	 * the history.
	 */
	public void onClick(View v) {
		if (v.getId() == BayIdUtils.find__id(this, "web_back")) {
			if (mUserWeb.canGoBack()) {
				finish();
			} else {
				finish();
			}

		} else if (v.getId() == BayIdUtils.find__id(this, "web_img_back")) {
			finish();
		}

	}

	/**
	 * 屏幕切换
	 */
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	public void finish() {
		super.finish();
	}

	
	/**
	 * Always consumes the back key: it finishes when there is no history or when the current
	 * history index is above 0, and otherwise swallows the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			if (!mUserWeb.canGoBack()) {
				finish();
				return true;
			} else if (mUserWeb.copyBackForwardList().getCurrentIndex() > 0) {
				finish();
				return true;
			}
			return true;
		}

		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Children are removed before destroy, errors thrown by destroy are ignored, and the field is
	 * nulled so it is not used again.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}

		if (mUserWeb != null) {
			mUserWeb.removeAllViews();
			try {
				mUserWeb.destroy();
			} catch (Throwable ex) {

			}
			mUserWeb = null;
		}
	}

	
	/**
	 * Steps back through the page history while there is one, then closes.
	 */
	public void onBackPressed() {
		if (mUserWeb.canGoBack()) {
			mUserWeb.goBack();
		} else {
			finish();

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// Closes the activity for every message, before the result is even read.
			finish();
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Reports the outcome to the listener held by FuseManager, not to the
					// paymentListener field captured in initView.
					FuseManager.getInstance().onPaymentListener
							.paymentSuccess("支付成功");
					finish();
				} else {
					FuseManager.getInstance().onPaymentListener
							.paymentError("支付失败");
					finish();
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
				} else {
					// 其他状态值则为授权失败

				}
				break;
			}
			case 5:
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		if(mWebUtils != null) {
			mWebUtils.onResume();
		}
	}

	@Override
	public void paySuccess(String orderId, float price) {

	}

	@Override
	public void payFail(String orderId, float price, boolean cancel, String message) {

		if(cancel && !TextUtils.equals(mPayTtpe,"alitype")) {
			queryOrder(orderId);
		}
	}

	/**
	 * Uses the member id and token captured in the payment branch of initView.
	 */
	private void queryOrder(String orderId){
		userBiz mBiz = new userBiz(this);
		mBiz.queryOrder(orderId,mMemberId+"",mUserToken);
	}

	@Override
	public void payType(String ttpe, final String token) {
		mPayTtpe = ttpe;
		if (TextUtils.equals(ttpe, "alitype")) {
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(WebViewActivity.this);
					Map<String, String> result = alipay.payV2(token, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	@Override
	public void logoutSuccess(int code, String message) {
		finish();
	}

	@Override
	public void logoutError(int code, String message) {

	}
}
