/*
 * Lets the user in the first stored account row change the password. ToActivity opens the screen
 * with two phone numbers and a third value, and the screen shows the first number. It requests an
 * SMS code for the second number and submits code, new password and repeat through userBiz.upPwd.
 * Two callbacks carry the results: onSuccess starts the resend countdown once the code is sent,
 * and onSuccessBinding writes the new password locally and returns to AccountNumberActivity.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.intfase.oNmobilePhoneBindingLister;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.TimeCount;

import java.util.ArrayList;

public class PasswordChangeActivity extends Activity implements
		View.OnClickListener, OnRegiterSendCodeListenter,oNmobilePhoneBindingLister {

	private TextView   sdk_iphone_get_code_text   ;
	private TextView   passwroid_mobile_dq   ;
	private Button   login_btn_submit   ;
    //密码框
	private EditText   confident_dq_sj_code  ;   
	private EditText   confiid_new_iphone_edit  ;  
	private EditText   confident_new_sj_code  ;
	private TimeCount mTime;
	private LinearLayout icon_new_back;
	private userBiz mBiz;
	
	/**
	 * Extras from ToActivity: deMobile is only displayed, mobile gets the code and keys the stored
	 * password, and uinfo is a second key for the same password update.
	 */
	String deMobile ;
	String mobile ;
	String uinfo ;
	/**
	 * The extra keys written here must match the ones onCreate reads; an extra that is not passed
	 * reads back as null.
	 */
	public static void ToActivity(Context mContext,String deMobile,String mobile,String  uinfo){
		Intent mIntent = new Intent(mContext, PasswordChangeActivity.class);
		mIntent.putExtra("deMobile", deMobile);
		mIntent.putExtra("mobile", mobile);
		mIntent.putExtra("uinfo", uinfo);
		mContext.startActivity(mIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_passwroid_change"));
		
		deMobile = getIntent().getStringExtra("deMobile");
		mobile = getIntent().getStringExtra("mobile");
		uinfo = getIntent().getStringExtra("uinfo");
		
		Log.e("asdasdadad", deMobile+"---"+mobile);

		sdk_iphone_get_code_text = (TextView) findViewById(BayIdUtils
				.find__id(this, "sdk_iphone_get_code_text"));
		passwroid_mobile_dq  = (TextView) findViewById(BayIdUtils
				.find__id(this, "passwroid_mobile_dq"));
		login_btn_submit  = (Button) findViewById(BayIdUtils
				.find__id(this, "login_btn_submit"));
		confident_dq_sj_code  = (EditText)findViewById(BayIdUtils
                .find__id(this, "confident_dq_sj_code"));
		confiid_new_iphone_edit  = (EditText)findViewById(BayIdUtils
                .find__id(this, "confiid_new_iphone_edit"));
		confident_new_sj_code  = (EditText)findViewById(BayIdUtils
                .find__id(this, "confident_new_sj_code"));
		icon_new_back = (LinearLayout)findViewById(BayIdUtils
                .find__id(this, "icon_new_back"));
		sdk_iphone_get_code_text.setOnClickListener(this);
		icon_new_back.setOnClickListener(this);
		passwroid_mobile_dq.setText(deMobile);
		login_btn_submit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		DialogTostView mTostView = new DialogTostView();
		// Views are told apart by ids looked up from names at runtime, so each branch must use the
		// same name that onCreate used to find the view.
		if (v.getId() == BayIdUtils.find__id(this, "sdk_iphone_get_code_text")) {
			sendSms();
		} else if (v.getId() == BayIdUtils.find__id(this, "login_btn_submit")) {
			// Fields are checked in the order code, new password, repeat, and only the first empty
			// one gets a prompt. No prompt is shown while the helper's dialog is already set. Only
			// the emptiness of the repeat field is tested before submitting.
			if(TextUtils.isEmpty(confident_dq_sj_code.getText().toString())){
				if(mTostView.dialog!=null)
					return;
				mTostView.showDialog(this, "请输入手机验证码！");
			}else if(TextUtils.isEmpty(confiid_new_iphone_edit.getText().toString())){
				if(mTostView.dialog!=null)
					return;
				mTostView.showDialog(this, "请输入新密码！");
			}else if(!TextUtils.isEmpty(confident_new_sj_code.getText().toString())){
				// Needs at least one stored user row, because row 0 supplies the member id and
				// token sent with the change.
				ArrayList<UserBean> queryUserBean = SQLiteDB.getInstance(this).queryUserBean();
				String memberId  = queryUserBean.get(0).getMemberId()+"";		
				String userToken  = queryUserBean.get(0).getUserToken();		
				if(mBiz==null)
                mBiz  = new userBiz(this);
				mBiz.upPwd(memberId, userToken,  confident_dq_sj_code.getText().toString(),confiid_new_iphone_edit.getText().toString(), confident_new_sj_code.getText().toString(), this);
			}
			else{
				if(mTostView.dialog!=null)
					return;
				mTostView.showDialog(this, "请再次确认密码！");
			}
		}else if (v.getId() == BayIdUtils.find__id(this, "icon_new_back")) {
			AccountNumberActivity.ToActivity(this);
			finish();
		}
	}

	private void sendSms() {
		if(mBiz==null)
            mBiz  = new userBiz(this);
		// Sends the code to mobile, not to the displayed deMobile, with the fixed type argument
		// "4"; success comes back through onSuccess.
		mBiz.sendCode(mobile, "4", this);
	}

	/**
	 * The countdown on the get-code text starts only after a send succeeds, built with 60000 and
	 * 1000; each success replaces the previous TimeCount reference.
	 */
	@Override
	public void onSuccess() {
		mTime = new TimeCount(60000, 1000, sdk_iphone_get_code_text);
		mTime.start();
	}

	/**
	 * Stores the repeat-field text as the password under both mobile and uinfo with a fresh
	 * timestamp, then records mobile with the new-password field text, before leaving the screen.
	 */
	@Override
	public void onSuccessBinding() {
		SQLiteDB.getInstance(this).updetaUserDataPassw(BayIdUtils.getTimeStame(), mobile, confident_new_sj_code.getText().toString());
		SQLiteDB.getInstance(this).updetaUserDataPassw(BayIdUtils.getTimeStame(), uinfo, confident_new_sj_code.getText().toString());
		SQLiteDB.getInstance(this).insertNamePassword(mobile, confiid_new_iphone_edit.getText().toString());
		Toast.makeText(this, "修改密码成功！", Toast.LENGTH_LONG).show();
		AccountNumberActivity.ToActivity(this);
		finish();
	}

}
