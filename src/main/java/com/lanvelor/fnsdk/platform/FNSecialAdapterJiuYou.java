/*
 * Serves the setGameUserInfo special API by copying roleName and roleId from the call's params
 * into the public fields of the FNAdapter given to init. Those fields later go into the role info
 * sent with payments and role reports. init must run first, because mAdapter stays null until then
 * and the cast needs an FNAdapter.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;

class FNSecialAdapterJiuYou extends SsjjFNSpecialAdapter {
	
	private Activity mActivity = null;
	private FNAdapter mAdapter;
	public static final String SET_USER_INFO = "setGameUserInfo";

	
	@Override
    public boolean isSurportApi(String api) {
        boolean ret = false;
        // Matching is case-insensitive, and this is the only supported API.
        if (api.equalsIgnoreCase(SET_USER_INFO)) {
        	return true;
        }
        return ret;
    }

	@Override
	public void init(Activity activity, SsjjFNAdapter adapter) {
		mActivity = activity;
		mAdapter = (FNAdapter)adapter;
	}
	
	@Override
	public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("invoke: ==" + api);
        
        if (api.equalsIgnoreCase(SET_USER_INFO)) {
        	// These values are read and discarded; only roleName and roleId are kept.
        	params.get("totalPayAmount");//累计充值金额
        	params.get("vip");//vip等级
        	params.get("remainingMoney");//玩家元宝数量
        	params.get("occupationId");
        	params.get("occupationName");
        	params.get("guildId");
        	params.get("guildName");
        	params.get("guildLevel");
        	params.get("sex");
        	params.get("experience");//经验
        	String roleName = params.get("roleName");
        	String roleId = params.get("roleId");
        	mAdapter.mRoleName = roleName;
        	mAdapter.mRoleId = roleId;
        }
	}
}
