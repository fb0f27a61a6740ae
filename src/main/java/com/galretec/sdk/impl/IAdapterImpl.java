/*
 * Bridges the SDK's adapter callbacks to its own screens, server calls and shared static state in
 * Constant. login picks automatic login or one of three login screens, recharge opens a web page
 * with the payment and role beans as JSON, and role updates and logout post through userBiz using
 * the first user row stored in SQLiteDB. init fills app and channel values in Constant, then waits
 * for a DNS reachability check before it sets Constant.BASEURL and calls initFuseopen. onDestroy
 * tears everything down in a fixed order and ends the process, so nothing runs after it.
 */
package com.galretec.sdk.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.galretec.sdk.adapter.IAdapter;
import com.galretec.sdk.adapter.IApplicationAdapter;
import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.PayParamBean;
import com.galretec.sdk.dao.RoleInfoBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.AccountRegistrationActivity;
import com.galretec.sdk.family.ui.AutomaticLoginActivity;
import com.galretec.sdk.family.ui.OnLoginReigthActiviy;
import com.galretec.sdk.family.ui.WebViewActivity;
import com.galretec.sdk.family.ui.newLoginActivity;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.floats.IdentifyFloatViewImpl;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.FaceUtils;
import com.galretec.sdk.utils.ManagerList;
import com.galretec.sdk.utils.NetBroadCastReciver;
import com.galretec.sdk.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class IAdapterImpl extends IAdapter {

	/**
	 * Created on demand by login and logout, and replaced by a fresh instance each time init's DNS
	 * callback runs, so after init it holds the instance that ran initFuseopen.
	 */
	userBiz mBiz;
	@Override
	public void logout(Activity activity) {
		if (mBiz==null){
			mBiz=new userBiz(activity);
		}

		// Only the first stored user row is used; with an empty table no request is sent, though
		// mBiz has still been created.
		ArrayList<UserBean> userBeans = SQLiteDB.getInstance(activity).queryUserBean();
		if (userBeans.size()>0){
			String memberId=userBeans.get(0).getMemberId()+"";
			String userToken=userBeans.get(0).getUserToken();
			mBiz.loginOut(memberId,userToken);
		}

	}

	/**
	 * roleCreateTime and roleLevelUpTime are not passed on; only the bean reaches the server
	 * through sendRoleInfo.
	 */
	@Override
	public void updateRoleInfo(Activity activity, int roleCreateTime, int roleLevelUpTime, RoleInfoBean roleInfoBean) {
		sendRoleInfo(activity ,roleInfoBean);
	}

	/**
	 * Stamps Constant.times with the current time and sets TimeTemp to 1 before sending the role
	 * bean as JSON with the first stored user's id and token. When no user is stored, nothing is sent.
	 */
	private void  sendRoleInfo(Activity activity ,RoleInfoBean roleInfoBean){

		Constant.times = new Date(System.currentTimeMillis() );
		Constant.TimeTemp=1;

		userBiz userbiz = new userBiz(activity);
		ArrayList<UserBean> userBeans = SQLiteDB.getInstance(activity).queryUserBean();
		// The bean is serialized before the user check, so the JSON is built even when no user is
		// stored and nothing is sent.
		String roleInfo = new Gson().toJson(roleInfoBean);
		if (userBeans.size()>0){
			userbiz.uproleinfo(userBeans.get(0).getMemberId()+"",userBeans.get(0).getUserToken(),roleInfo);
		}

	}

	/**
	 * Always returns false; this adapter does no exit handling of its own.
	 */
	@Override
	public boolean exit(Activity activity) {
		return false;
	}

	/**
	 * Returning null makes FuseManager's application-level dispatch skip this adapter, because it
	 * checks getApplicationAdapter() for null before each call.
	 */
	@Override
	public IApplicationAdapter getApplicationAdapter() {
		return null;
	}

	@Override
	public Map<String, Object> getExtrandMap(Map<String, String> extrand) {
		return null;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration configuration) {
		
	}

	/**
	 * The order matters: the float view and dialog go first, logout runs while the database is
	 * still open because it reads the stored user, the pending intent is cancelled, and only then
	 * is the database closed and the process ended with System.exit(0).
	 */
	@Override
	public void onDestroy(Activity activity) {
		Log.e("onStop" , "onDestroy");
		if (TextUtils.isEmpty(Constant.userId) ){
		}
		IdentifyFloatViewImpl.getInstance(activity).removeFloat();

		DialogTostView.dismissDialog();

		logout(activity);

		// PendingIntent.getActivity with the same target class, action and request code 0 yields a
		// matching PendingIntent, which is what the cancel call on the ManagerList object is
		// given.
		Intent mintent = new Intent(activity,
				NetBroadCastReciver.class);
		mintent.setAction("111111");
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, mintent, 0);
		ManagerList.getInstance(activity).res().cancel(pendingIntent);

		SQLiteDB.getInstance(activity).sqlColse();
		System.exit(0);//常规java、c#的标准退出法，返回值为0代表无错误退出
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		
	}

	@Override
	public void onPause(Activity activity) {
		Log.e("onStop" , "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		Log.e("onStop" , "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		Log.e("onStop" , "onResume");
	}

	@Override
	public void onStart(Activity activity) {
		Log.e("onStop" , "onStart");

	}

	@Override
	public void onStop(Activity activity) {
		Log.e("onStop" , "onStop");
	}

	/**
	 * intactivate runs on every login before the branch. A positive FaceUtils.isLogIn result opens
	 * automatic login; otherwise SHOW_LOGIN 1 with oregSwitch "1" opens newLoginActivity,
	 * SHOW_LOGIN 1 with any other switch opens AccountRegistrationActivity, and any other
	 * SHOW_LOGIN opens OnLoginReigthActiviy.
	 */
	@Override
	public void login(Activity activity) {
		if (mBiz==null){
			mBiz=new userBiz(activity);
		}
		mBiz.intactivate();
		if( FaceUtils.isLogIn(activity) >0){
			AutomaticLoginActivity.ToActivity(activity);
		}else {//跳转登陆界面
			if (Constant.SHOW_LOGIN==1){//改版登陆界面
				if (TextUtils.equals(Constant.oregSwitch, "1")){
					newLoginActivity.ToActivity(activity);
				}else {
					AccountRegistrationActivity.ToActivity(activity);
				}
			}else {
				OnLoginReigthActiviy.ToActivity(activity);
			}
		}
	}

	/**
	 * Both beans reach the web page as JSON strings, together with the page title, the mode "pay"
	 * and the product price as text; payParamBean must be non-null because its price is read.
	 */
	@Override
	public void recharge(Activity activity, PayParamBean payParamBean, RoleInfoBean roleInfoBean) {

		Gson gson = new Gson();
		String pay_info = gson.toJson(payParamBean);
		String roleInfo = gson.toJson(roleInfoBean);
		String url;
		if (Constant.BASEURL==0) {
			 url=Constant.SERVER_URL;
		}else {
			 url=Constant.SERVER_URL;
		}
		WebViewActivity.ToActivity(activity,"充值中心",url,roleInfo, pay_info, "pay",payParamBean.getProduct_price()+"");


	}

	@Override
	public void init(Activity activity,Map<String, Object> map) {

		// The activity, client id and key are read from manifest metadata before any network work
		// starts.
		DialogView.showDialog(activity, "正在初始化...");
		//appid
		Constant.HS_APPID =BayIdUtils.getManifestDate(activity ,"HS_APPID");
		Constant.HS_CLIENTID =BayIdUtils.getManifestDate(activity ,"HS_CLIENTID");
		Constant.HS_CLIENTKEY =BayIdUtils.getManifestStringDate(activity,"HS_CLIENTKEY");

		// Reads the channel through the activity FuseManager stored, so it relies on
		// FuseManager.initSdk having called setmContext first; an empty channel falls back to
		// Constant.APPCLICHID, and the agent id always copies the chosen value.
		if (TextUtils.isEmpty(BayIdUtils.initChannelContent(FuseManager.getInstance().getmContext()))) {
			Constant.HS_AGENTGAME = Constant.APPCLICHID;
		}else {
			Constant.HS_AGENTGAME =BayIdUtils.initChannelContent(FuseManager.getInstance().getmContext());
		}
		Constant.HS_AGENTID =Constant.HS_AGENTGAME;
		// The reachability result arrives through the Comparable callback: reachable gives BASEURL
		// 0, unreachable gives 1, and only then is a new userBiz created and initFuseopen called,
		// so the remote initialization always waits for the DNS check.
		NetWorkUtils.isNetWorkAvailableOfDNS("api2.gamesdk.example", new Comparable<Boolean>() {

			@Override
			public int compareTo(Boolean value) {
				if (value) {
					Constant.BASEURL=0;
				}else {
					Constant.BASEURL=1;
				}

				mBiz=new userBiz(activity);
				mBiz.initFuseopen();
				
				return 0;
			}
		});

	}

	@Override
	public void onCreate(Activity activity) {
		// The float is shown again only when the logged-in flag is already set.
		if (Constant.isLoginsihao){
			FloatPopup.getInstance().show();
		}
		Configuration newConfig = activity.getResources().getConfiguration();
		// The float's start position follows orientation: landscape gives (0, 200), portrait gives
		// (0, 500), and any other value leaves the earlier coordinates, including ones set through
		// FuseManager.setFloatInitXY.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				Constant.floatInitX = 0;
				Constant.floatInitY = 200;

				break;
			case Configuration.ORIENTATION_PORTRAIT:
				Constant.floatInitX = 0;
				Constant.floatInitY = 500;
				break;
		}
	}

}
