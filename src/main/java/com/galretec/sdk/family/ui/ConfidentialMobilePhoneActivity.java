/*
 * Changes the bound security mobile number. The first get-code text sends a type "4" code to the
 * mobile extra, and the second sends a type "6" code to the number typed in. Submit checks three
 * fields, takes memberId and token from the first cached user, and calls resetMobile. onSuccess
 * uses the code type of the last request to choose which text counts down. onSuccessBinding moves
 * the cached password to the new number and returns to AccountNumberActivity.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.intfase.oNmobilePhoneBindingLister;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.TimeCount;

import java.util.ArrayList;

public class ConfidentialMobilePhoneActivity extends Activity implements View.OnClickListener, OnRegiterSendCodeListenter, oNmobilePhoneBindingLister {

	LinearLayout msdkNoticeErrorImg;
	private TextView passwroid_mobile_dq;
	private TextView sdk_iphone_get_code_text;
	private TextView sdk_iphone_new_get_code_text;
	private EditText confiid_new_iphone_edit;
	private EditText confident_dq_sj_code;
	private EditText confident_new_sj_code;
	private Button login_btn_submit;
	private LinearLayout icon_new_back;

	private TimeCount mTime;
	private String enMobile;
	private userBiz mBiz;
	/**
	 * Both fields are set on each sendSms call, and onSuccess reads smsCode later, so the latest
	 * request decides which label counts down; before any send it is null and onSuccess starts
	 * nothing.
	 */
	String  smsCode = null ;
	String deMobile = null ;
	private String mobile;
	public static void ToActivity(Context context, String enMobile,String mobile) {
		final Intent mIntent = new Intent(context, ConfidentialMobilePhoneActivity.class);
		mIntent.putExtra("enMobile", enMobile);
		mIntent.putExtra("mobile", mobile);
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_confidential_mobile"));

		passwroid_mobile_dq = (TextView) findViewById(BayIdUtils.find__id(this, "passwroid_mobile_dq"));  //当前密保手机号码
		sdk_iphone_get_code_text = (TextView) findViewById(BayIdUtils.find__id(this, "sdk_iphone_get_code_text"));//获取验证码
		sdk_iphone_new_get_code_text = (TextView) findViewById(BayIdUtils.find__id(this, "sdk_iphone_new_get_code_text"));//获取验证码

		confiid_new_iphone_edit = (EditText) findViewById(BayIdUtils.find__id(this, "confiid_new_iphone_edit"));//输入新密保手机号
		confident_dq_sj_code = (EditText) findViewById(BayIdUtils.find__id(this, "confident_dq_sj_code"));//当前手机验证码
		confident_new_sj_code = (EditText) findViewById(BayIdUtils.find__id(this, "confident_new_sj_code"));//新密保手机验证码
		login_btn_submit = (Button) findViewById(BayIdUtils.find__id(this, "login_btn_submit"));//确认
		icon_new_back = (LinearLayout) findViewById(BayIdUtils.find__id(this, "icon_new_back"));//返回上级

		sdk_iphone_get_code_text.setOnClickListener(this);
		sdk_iphone_new_get_code_text.setOnClickListener(this);
		icon_new_back.setOnClickListener(this);
		login_btn_submit.setOnClickListener(this);
		enMobile = getIntent().getStringExtra("enMobile");
		mobile = getIntent().getStringExtra("mobile");
		passwroid_mobile_dq.setText(enMobile);
	}

	@Override
	public void onClick(View v) {
		DialogTostView sdkTostView = new DialogTostView();
		if (v.getId()==BayIdUtils.find__id(this, "sdk_notice_error_img")) {//关闭
			finish();
		} else if (v.getId()==BayIdUtils.find__id(this, "sdk_iphone_get_code_text")) {//点击获取当前验证码
			sendSms(1);

		} else if(v.getId()==BayIdUtils.find__id(this, "sdk_iphone_new_get_code_text")) {//点击获取新手机验证码
			// The new number must be entered before its code can be requested, because sendSms(2)
			// sends to that field's text.
			if (TextUtils.isEmpty(confiid_new_iphone_edit.getText().toString())) {

				if (DialogTostView.dialog != null) {
					return;
				}

				sdkTostView.showDialog(this, "请输入新密保手机号");
				return;
			}
			sendSms(2);
		} else if (v.getId()==BayIdUtils.find__id(this, "login_btn_submit")) {//确定
			// The checks run in order: current code, new number, then new code. The first empty
			// field shows its message and stops the submit.
			if (TextUtils.isEmpty(confident_dq_sj_code.getText().toString())) {//当前验证码

				if (DialogTostView.dialog != null) {
					return;
				}

				sdkTostView.showDialog(this, "请输入当前手机验证码！");
				return;
			}
			if (TextUtils.isEmpty(confiid_new_iphone_edit.getText().toString())) {//手机号码

				if (DialogTostView.dialog != null) {
					return;
				}

				sdkTostView.showDialog(this, "请输入新密保手机号！");
				return;
			}
			if (TextUtils.isEmpty(confident_new_sj_code.getText().toString())) {//新手机验证码

				if (DialogTostView.dialog != null) {
					return;
				}

				sdkTostView.showDialog(this, "请输入新密保手机验证码！");
				return;
			}
			// At least one cached user must exist, since get(0) on an empty list throws
			// IndexOutOfBoundsException.
			ArrayList<UserBean> mCacheUser = SQLiteDB.getInstance(this).queryUserBean();
			String memberId = "" + mCacheUser.get(0).getMemberId() + "";
			if (mBiz == null) {
				mBiz = new userBiz(this);
			}
			// Arguments go in this order: memberId, token, new number, current-number code,
			// new-number code. The result comes back through onSuccessBinding.
			mBiz.resetMobile(memberId, mCacheUser.get(0).getUserToken(), confiid_new_iphone_edit.getText().toString(), confident_dq_sj_code.getText().toString(),
					confident_new_sj_code.getText().toString(), this);

		} else if (v.getId()==BayIdUtils.find__id(this, "icon_new_back")) {//返回上级
			AccountNumberActivity.ToActivity(this);
			finish();

		}
	}
	private void sendSms(int type) {

		// type 1 sends code "4" to the mobile extra; any other value sends "6" to the typed new
		// number, so sendSms(2) targets the field's text at click time.
		if (type==1){
			smsCode = "4" ;
			deMobile = mobile ;
		}else {
			smsCode = "6" ;
			deMobile = confiid_new_iphone_edit.getText().toString();
		}
		if (mBiz == null) {
			mBiz = new userBiz(this) ;
		}
		mBiz.sendCode( deMobile, smsCode, this);
	}


	@Override
	public void onSuccess() {
		// TextUtils.equals handles a null smsCode, and neither branch matches then, so no timer
		// starts.
		if (TextUtils.equals(smsCode, "4")){
			mTime = new TimeCount(60000, 1000, sdk_iphone_get_code_text);
			mTime.start();
		}else if (TextUtils.equals(smsCode, "6")){
			mTime = new TimeCount(60000, 1000, sdk_iphone_new_get_code_text);
			mTime.start();
		}
	}

	@Override
	public void onSuccessBinding() {
		// The password is read from the cache before the entry under Constant.userName is deleted,
		// otherwise it would be lost; it is then stored under the new number with the current
		// timestamp.
		String decodePassword = SQLiteDB.getInstance(this).cachePassword(Constant.userName);
		SQLiteDB.getInstance(this).DelUserName(Constant.userName,"userName");
		SQLiteDB.getInstance(this).AddCacheName(confiid_new_iphone_edit.getText().toString(),decodePassword,BayIdUtils.getTimeStame());

		AccountNumberActivity.ToActivity(this);
		finish();

	}
}
