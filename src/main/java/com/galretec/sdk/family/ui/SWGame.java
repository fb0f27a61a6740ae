/*
 * Static entry point for games using the SDK. Every method passes its arguments unchanged to the
 * SWInnnerControl singleton, which hands them on to FuseManager. The methods fall into setup and
 * listener registration, account, role and payment actions, and lifecycle hooks that the host
 * Activity mirrors from its own callbacks. SWInnnerControl.getInstance creates the instance only
 * on the main thread, so the first call into this class must come from there; once the instance
 * exists, later calls from any thread reach it.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.galretec.sdk.dao.PayParamBean;
import com.galretec.sdk.dao.RoleInfoBean;
import com.galretec.sdk.intfase.OnInitListener;
import com.galretec.sdk.intfase.OnLogoutListener;
import com.galretec.sdk.intfase.OnPaymentListener;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.intfase.SubmitRoleInfoCallBack;

/*******************************************************************************
 * 描述：SWGame SDK的唯一对外操作类
 * 
 *
 */
public class SWGame {
	
	
	/**************************************************************************
	 * 方法说明：游戏初始化
	 * 
	 * 输入参数：activity 当前Activity的Context
	 * 		listener  OnInitListener监听
	 */
	
	public static void initSdk(Activity activity, OnInitListener listener) {
		SWInnnerControl.getInstance().initSdk(activity, listener);
	}
	
	public static void addOnSdkLoginListener(OnSdkLoginListener listener) {
		SWInnnerControl.getInstance().addOnSdkLoginListener(listener);
	}

	public static void addLogoutListener(OnLogoutListener listener) {
		SWInnnerControl.getInstance().addLogoutListener(listener);
	}
	
	
	/********************************************************************
	 * 方法说明：此方法用来展示SDK登录
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void showSDKLogin(Activity activity) {
		SWInnnerControl.getInstance().showSDKLogin(activity);
	};
	
	/**
	 * The starting X and Y of the floating icon pass through unchanged; no range check happens at
	 * this layer.
	 */
	public static void setFloatInitXY(Activity activity, int X,int Y) {
		SWInnnerControl.getInstance().setFloatInitXY(activity, X, Y);
	}
	

	/**************************************************************************
	 * 方法说明：关闭sdk
	 * 输入参数：无
	 * 返回值：无
	 */
	public static void closeSdk() {
		// Takes no Activity, so whatever it closes is state FuseManager already holds.
		SWInnnerControl.getInstance().closeSdk();
	}


	public static void Brokenlineeconnection(Activity activity) {
		SWInnnerControl.getInstance().Brokenlineeconnection(activity);

	}
	
	
	/******************************************************************************************
	 * 方法说明：游戏登出
	 * 输入参数：activity 当前Activity的Context
	 * 		 logoutListener 登出监听
	 * 
	 */
	public static void loginOut(final Activity activity, final OnLogoutListener logoutListener) {
		// The listener here belongs to this one call and is separate from any listener registered
		// through addLogoutListener.
		SWInnnerControl.getInstance().loginOut(activity, logoutListener);
	}
	
	
	/***********************************************************************************************************
	 * 方法说明：游戏支付
	 * 输入参数：activity 当前Activity的Context
	 * 		 iPayParamBean 参考Dao中的PayParamBean（CP商的支付参数model)	
	 * 		iRoleInfoBean 参考Dao中的RoleInfoBean（CP商的角色信息参数model）
	 * 		iOnPaymentListener  OnPaymentListener支付监听
	 */
	public static void showPay(final Activity activity, final PayParamBean iPayParamBean, 
			final RoleInfoBean  iRoleInfoBean, final OnPaymentListener iOnPaymentListener) {
		// SWInnnerControl checks the role bean before paying but does not act on the result. A
		// failed check shows a toast and the payment request still goes to FuseManager.
		SWInnnerControl.getInstance().showPay(activity, iPayParamBean, iRoleInfoBean, iOnPaymentListener);
	}
	
	
	/****************************************************************************
	 * 方法说明：登入游戏、角色升级、或创建游戏角色调用此方法
	 * 输入参数：activity 当前Activity的Context
	 * 		type 0:用户登录游戏时，更新角色信息；
	 *           1：用户升级时，更新角色信息；
	 *           2：创建游戏角色时，更新角色信息.
	 * 		bean 角色参数bean 
	 * 		callback CP回调	
	 * 返回值：无
	 */
	public static void setRoleInfo(final Activity activity, int type, final RoleInfoBean bean, SubmitRoleInfoCallBack callback) {
		// Unlike showPay, an incomplete bean stops the call. SWInnnerControl shows a toast naming
		// the first null field, FuseManager is never reached, and the callback is not invoked on
		// that path.
		SWInnnerControl.getInstance().setRoleInfo(activity, type, bean, callback);
	}

	/*******************************************************************************************
	 * 方法说明：此方法用来 清空所有数据：登录参数，支付参数，监听
	 * 		销毁dialog框
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void recycle(Activity activity) {
		SWInnnerControl.getInstance().recycle(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onCreate生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void onCreate(Activity activity) {
		// Besides forwarding onCreate, SWInnnerControl first loads an adapter into FuseManager;
		// the other lifecycle hooks forward without any extra step.
		SWInnnerControl.getInstance().onCreate(activity);
	}
	
	/*******************************************************************************************************
	 * 方法说明：onRestart生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void onRestart(Activity activity) {
		SWInnnerControl.getInstance().onRestart(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onResume生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void onResume(Activity activity) {
		SWInnnerControl.getInstance().onResume(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onStart生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void onStart(Activity activity) {
		SWInnnerControl.getInstance().onStart(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onStop生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void onStop(Activity activity) {
		SWInnnerControl.getInstance().onStop(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onPause生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void onPause(Activity activity) {
		SWInnnerControl.getInstance().onPause(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onDestroy生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public static void onDestroy(Activity activity) {
		SWInnnerControl.getInstance().onDestroy(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onNewIntent生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context,intent
	 * 返回值：无
	 */
	public static void onNewIntent(Activity activity, Intent intent) {
		SWInnnerControl.getInstance().onNewIntent(activity, intent);
	}

	/*******************************************************************************************************
	 * 方法说明：onActivityResult生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context,requestCode,resultCode,data
	 * 返回值：无
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent date) {
		// The parameter named date carries the result Intent and is passed on under that name.
		SWInnnerControl.getInstance().onActivityResult(activity, requestCode, resultCode, date);
	}

	/**
	 * Passes the new Configuration, for example after a rotation, to FuseManager together with the
	 * same Activity.
	 */
	public static void onConfigurationChanged(Activity activity, Configuration configuration) {
		SWInnnerControl.getInstance().onConfigurationChanged(activity, configuration);
	}
	
}
