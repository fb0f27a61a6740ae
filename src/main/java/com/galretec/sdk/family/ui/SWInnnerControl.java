/*
 * Lazily created singleton between the static SWGame facade and FuseManager, holding no state
 * beyond its own instance. Most methods forward their arguments unchanged. The added behaviour is
 * role-info validation before setRoleInfo and showPay, and an adapter load ahead of onCreate. Once
 * the instance exists, every getInstance call returns the same object from any thread.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.Toast;

import com.galretec.sdk.dao.PayParamBean;
import com.galretec.sdk.dao.RoleInfoBean;
import com.galretec.sdk.intfase.OnInitListener;
import com.galretec.sdk.intfase.OnLogoutListener;
import com.galretec.sdk.intfase.OnPaymentListener;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.intfase.SubmitRoleInfoCallBack;
import com.galretec.sdk.manager.FuseManager;

/*******************************************************************************
 * 描述：SWGame 调用的内部控制类，转发给 FuseManager
 * 
 *
 */
public class SWInnnerControl {
	/**
	 * Written only inside getInstance under the class lock and never reset in this class.
	 */
	private static SWInnnerControl instance = null;

	// 只在主线程创建实例，其他线程首次调用时返回null
	public static synchronized SWInnnerControl getInstance() {
		synchronized (SWInnnerControl.class) {
			if (instance != null) {
				return instance;
			} else {
				// myLooper equals the main looper only on the UI thread. A worker thread,
				// including one with no looper where myLooper is null, falls through to null, and
				// the instance stays uncreated.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					if (instance == null) {

						instance = new SWInnnerControl();
					}
					return instance;

				} else {
					return null;
				}
			}
		}
	}

	
	/**
	 * 游戏初始化
	 */
	public void initSdk(Activity activity, OnInitListener listener) {
		FuseManager.getInstance().initSdk(activity, listener);
	}

	public void addOnSdkLoginListener(OnSdkLoginListener listener) {
		FuseManager.getInstance().addOnSdkLoginListener(listener);
	}

	public void addLogoutListener(OnLogoutListener listener) {
		FuseManager.getInstance().addLogoutListener(listener);
	}

	/**
	 * 用来展示登录
	 */
	public void showSDKLogin(Activity activity) {
		FuseManager.getInstance().showSDKLogin(activity);
	}

	
	/**
	 * 浮标初始化位置
	 */
	public void setFloatInitXY(Activity activity, int X,int Y) {
		FuseManager.getInstance().setFloatInitXY(activity, X, Y);
	}
	
	/**************************************************************************
	 * 方法说明：关闭sdk
	 * 输入参数：无
	 * 返回值：无
	 */
	public void closeSdk() {
		FuseManager.getInstance().closeSdk();

	}
	
	/**
	 * 游戏登出
	 * @param activity
	 * @param logoutListener
	 */
	public void loginOut(final Activity activity, final OnLogoutListener logoutListener) {
		FuseManager.getInstance().loginOut(activity, logoutListener);
	}

	
	
	/**
	 * 与游戏的支付
	 * @param activity
	 * @param payParam
	 * @param roleInfoBean
	 * @param payListener
	 */
	public void showPay(final Activity activity, final PayParamBean payParam,
			final RoleInfoBean roleInfoBean, final OnPaymentListener payListener) {
		// The boolean result is not used here, so missing role fields produce a toast while the
		// payment request still goes to FuseManager.
		checkRoleInfoParam(activity, roleInfoBean);
		FuseManager.getInstance().showPay(activity, payParam, roleInfoBean, payListener);
	}
	/**
	 * 登入游戏、角色升级、或创建游戏角色调用此方法
	 * @param activity
	 * @param type   0:用户登录游戏时，更新角色信息；
	 *           1：用户升级时，更新角色信息；
	 *           2：创建游戏角色时，更新角色信息.
	 */
	public void setRoleInfo(final Activity activity, int type,
			final RoleInfoBean bean, SubmitRoleInfoCallBack callback) {
		// Validation gates the call: on the first null field the method returns after the toast,
		// and neither FuseManager nor the callback is reached.
		if (!checkRoleInfoParam(activity, bean)) {
			return;
		}
		FuseManager.getInstance().setRoleInfo(activity, type, bean, callback);
	}
	
	
	/**
	 * 销毁dialog框
	 */
	public void recycle(Activity activity) {

		FuseManager.getInstance().recycle(activity);
	}

	public void Brokenlineeconnection(Activity activity) {

		FuseManager.getInstance().Brokenlineeconnection(activity);

	}

	/*******************************************************************************************************
	 * 方法说明：onCreate生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public void onCreate(Activity activity) {
		// The adapter load, with the fixed arguments 1 and null, always runs before
		// FuseManager.onCreate on each forward.
		FuseManager.getInstance().loadAdapter(activity, 1, null);
		FuseManager.getInstance().onCreate(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onRestart生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public void onRestart(Activity activity) {
		FuseManager.getInstance().onRestart(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onResume生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public void onResume(Activity activity) {
		FuseManager.getInstance().onResume(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onStart生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public void onStart(Activity activity) {
		FuseManager.getInstance().onStart(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onStop生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public void onStop(Activity activity) {
		FuseManager.getInstance().onStop(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onPause生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public void onPause(Activity activity) {
		FuseManager.getInstance().onPause(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onDestroy生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context
	 * 返回值：无
	 */
	public void onDestroy(Activity activity) {
		FuseManager.getInstance().onDestroy(activity);
	}

	/*******************************************************************************************************
	 * 方法说明：onNewIntent生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context,intent
	 * 返回值：无
	 */
	public void onNewIntent(Activity activity, Intent intent) {
		FuseManager.getInstance().onNewIntent(activity, intent);
	}

	/*******************************************************************************************************
	 * 方法说明：onActivityResult生命周期方法（内部处理）
	 * 输入参数：activity 当前Activity的Context,requestCode,resultCode,data
	 * 返回值：无
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent date) {
		// The result Intent, named date, is forwarded untouched along with both codes.
		FuseManager.getInstance().onActivityResult(activity, requestCode, resultCode, date);
	}

	public void onConfigurationChanged(Activity activity, Configuration configuration) {
		FuseManager.getInstance().onConfigurationChanged(activity, configuration);
	}

	/**
	 * 角色信息参数验证
	 * @param cx
	 * @param paramBean
	 */
	private boolean checkRoleInfoParam(Activity cx , RoleInfoBean paramBean){
		
		String message = "";
		
		if (paramBean == null) {
			message = "角色信息不能为空！";	
		}else if(paramBean.getRole_type()==null){
			message = "数据类型不能为空！";
		}else if (paramBean.getServer_id()==null) {
			message = "服务器id不能为空！";
		}else if(paramBean.getServer_name() == null){
			message = "所在服务器名称不能为空！";
		}else if(paramBean.getRole_id()==null){
			message =  "角色id不能为空！";
		}else if(paramBean.getRole_name()==null){
			message = "角色名称不能为空！";
		}else if(paramBean.getParty_name()==null){
			message = "工会、帮派名称不能为空！";
		}else if(paramBean.getRole_level()==null){
			message = "角色等级不能为空！";
		}else if(paramBean.getRole_vip()==null){
			message = "vip等级不能为空！";
		}else if(paramBean.getRole_balence()==null){
			message = "用户游戏币余额不能为空！";
		}else if(paramBean.getRolelevel_ctime()==null){
			message = "创建角色的时间不能为空！";
		}else if(paramBean.getRolelevel_mtime()==null){
			message = "角色等级变化时间不能为空！";
		}else{
			return true;
		}
		
		
		// The toast uses the given activity as its context. After it, the caller decides whether
		// to go on, and setRoleInfo stops while showPay continues.
		Toast.makeText(cx, message, Toast.LENGTH_SHORT).show();
		return false;
		
	}

	
}
