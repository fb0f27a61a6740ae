/*
 * Shows the signed-in account's settings in a window sized to part of the screen. On create it
 * binds views by resource name, reads the first saved userinfo row for member id and token, and
 * asks userBiz for the account details, which come back through onSuccess. onSuccess stores the
 * details and toggles which buttons are visible. Click handlers that need those details do nothing
 * until then, while the others open other screens or log out and then close this activity.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.UserInfoBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.intfase.UserInfoLister;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;

//账号设置

public class AccountNumberActivity extends Activity implements
		View.OnClickListener, UserInfoLister {

	// 修改密保手机
	Button mBtnSdkXgmbsj;
	// 修改密码
	Button mBtnSdkXgmb;
	// 立即认证
	Button mBtnSdkLjrz;
	// 绑定手机
	Button mBtnSdkLibd;
	// 已认证
	Button btn_sdk_yrz;
	// 退出登录
	Button login_btn_submit;
	// 用户名
	private TextView userName_info;
	// 电话
	private TextView sdk_iphone_mobile;
	// 姓名
	private TextView sdk_ide_trueName;
	// 返回
	private LinearLayout icon_new_back;
	userBiz mBiz;
	/**
	 * Null until onSuccess runs; the button branches that read it are guarded on it.
	 */
	UserInfoBean mBeans;
	String userNameString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(BayIdUtils.find_layout_id(this, "layout",
				"activity_account_number"));
		mBtnSdkXgmbsj = (Button) findViewById(BayIdUtils.find__id(this,
				"btn_sdk_xgmbsj"));
		mBtnSdkXgmb = (Button) findViewById(BayIdUtils.find__id(this,
				"btn_sdk_xgmb"));
		mBtnSdkLjrz = (Button) findViewById(BayIdUtils.find__id(this,
				"btn_sdk_ljrz"));
		mBtnSdkLibd = (Button) findViewById(BayIdUtils.find__id(this,
				"btn_sdk_libd"));
		btn_sdk_yrz = (Button) findViewById(BayIdUtils.find__id(this,
				"btn_sdk_yrz"));
		login_btn_submit = (Button) findViewById(BayIdUtils.find__id(this,
				"login_btn_submit"));

		userName_info = (TextView) findViewById(BayIdUtils.find__id(this,
				"userName_info"));
		sdk_iphone_mobile = (TextView) findViewById(BayIdUtils.find__id(this,
				"sdk_iphone_mobile"));
		sdk_ide_trueName = (TextView) findViewById(BayIdUtils.find__id(this,
				"sdk_ide_trueName"));
		icon_new_back = (LinearLayout) findViewById(BayIdUtils.find__id(this,
				"icon_new_back"));

		mBtnSdkXgmbsj.setOnClickListener(this);
		mBtnSdkXgmb.setOnClickListener(this);
		mBtnSdkLjrz.setOnClickListener(this);
		mBtnSdkLibd.setOnClickListener(this);

		icon_new_back.setOnClickListener(this);
		login_btn_submit.setOnClickListener(this);

		// Must follow the findViewById calls because onSuccess writes into those views.
		initView();
	}

	public static void ToActivity(Context context) {
		Intent intent = new Intent(context, AccountNumberActivity.class);
		context.startActivity(intent);
	}

	private void initView() {

		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();

		// The window takes 90% of the display width when BayIdUtils.Configuration is true and 70%
		// otherwise; on a 1000-pixel-wide display that is 900 or 700.
		if (BayIdUtils.Configuration(this)) {
			p.width = (int) (d.getWidth() * 0.9);
		} else {
			p.width = (int) (d.getWidth() * 0.7);
		}

		getWindow().setAttributes(p);

		ArrayList<UserBean> queryUserBean = SQLiteDB.getInstance(this)
				.queryUserBean();
		// Requires at least one saved userinfo row: get(0) on an empty list throws, and only the
		// first row's member id and token are sent.
		String MemberID = queryUserBean.get(0).getMemberId() + "";
		String token = queryUserBean.get(0).getUserToken();
		mBiz = new userBiz(this);
		mBiz.userInfo(MemberID, token, this);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on each click and compared with the tapped view's id;
		// the first matching branch runs.
		if (v.getId() == BayIdUtils.find__id(this, "sdk_notice_error_img")) {
			finish();

		} else if (v.getId() == BayIdUtils.find__id(this, "btn_sdk_xgmbsj") && mBeans != null) {
			ConfidentialMobilePhoneActivity.ToActivity(this,
					mBeans.getEnMobile(), mBeans.getMobile());
			finish();

		} else if (v.getId() == BayIdUtils.find__id(this, "btn_sdk_xgmb") && mBeans != null) {

			// With no mobile on record, the change-password button opens the binding screen in its
			// xiugai mode instead; otherwise it passes the name shown in the label, which
			// onSuccess filled.
			if (TextUtils.isEmpty(mBeans.getMobile())) {
				MobilePhoneBindingActivity.ToActivity(this, "xiugai",
						mBeans.getEnMobile(), mBeans.getMobile(),userNameString );
				finish();
			} else {
				PasswordChangeActivity.ToActivity(this, mBeans.getEnMobile(),
						mBeans.getMobile(), userName_info.getText().toString());
				finish();
			}

		} else if (v.getId() == BayIdUtils.find__id(this, "btn_sdk_ljrz")) {
			RealNameAuthenticationActivity.ToActivity(this, "");
			finish();
		} else if (v.getId() == BayIdUtils.find__id(this, "btn_sdk_libd") && mBeans != null) {
			// 绑定手机
			MobilePhoneBindingActivity.ToActivity(this, "yyy", "", "", mBeans.getUserName() );
			finish();
		} else if (v.getId() == BayIdUtils.find__id(this, "icon_new_back")) {
			finish();
		} else if (v.getId() == BayIdUtils.find__id(this, "login_btn_submit")) {
			// Logs out through FuseManager with its shared logout listener before closing this
			// screen.
			FuseManager.getInstance().loginOut(this,
					FuseManager.getInstance().onLogoutListener);
			finish();
		}
	}

	@Override
	public void onSuccess(UserInfoBean mBean) {
		mBeans = mBean;
		Log.e("asdadasd", mBeans.getUserName());
		userNameString = mBeans.getUserName();
		userName_info.setText(mBeans.getUserName());
		// An empty mobile shows the bind button and hides the change-phone button; otherwise
		// getEnMobile's value is shown and the two buttons swap.
		if (TextUtils.isEmpty(mBeans.getMobile())) {
			sdk_iphone_mobile.setText("绑定手机");
			mBtnSdkLibd.setVisibility(View.VISIBLE);
			mBtnSdkXgmbsj.setVisibility(View.GONE);
		} else {
			sdk_iphone_mobile.setText(mBeans.getEnMobile());
			mBtnSdkLibd.setVisibility(View.GONE);
			mBtnSdkXgmbsj.setVisibility(View.VISIBLE);
		}

		// An empty true name sets the global Constant.attestation to 0 and offers verification;
		// any name sets it to 1 and shows the verified button instead.
		if (TextUtils.isEmpty(mBeans.getTrueName())) {
			Constant.attestation = "0";
			mBtnSdkLjrz.setVisibility(View.VISIBLE);
			btn_sdk_yrz.setVisibility(View.GONE);
		} else {
			Constant.attestation = "1";
			mBtnSdkLjrz.setVisibility(View.GONE);
			btn_sdk_yrz.setVisibility(View.VISIBLE);
		}
	}
}
