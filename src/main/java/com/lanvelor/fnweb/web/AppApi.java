package com.lanvelor.fnweb.web;

import com.lanvelor.fnsdk.lib.sdk.FNBack;

/**
 * 宿主 App 提供给 WebGame 和 FNWebApi 的功能
 */
public interface AppApi {

	/** 退出 App */
	void exitApp();

	/** 显示退出弹窗 */
	void showExitDialog();

	/** 加载首页 */
	void loadHomePage();

	/** 加载登录页，uid、name、ext 为登录用户的信息 */
	void loadLoginPage(String uid, String name, String ext);

	/** App 切到前台或后台时通知 back */
	void setAppFrontBackStateListener(FNBack back);
}
