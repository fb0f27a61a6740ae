/*
 * Collects a real name and an ID number and submits them through userBiz.bindingRealName, with the
 * member id and token of the first stored user row. On success it sets Constant.attestation and
 * notifies a listener held in a static field. It then either returns to AccountNumberActivity or
 * simply closes, depending on whether the caller passed a msttype value.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.oNmobilePhoneBindingLister;
import com.galretec.sdk.intfase.onAuthentionListenter;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;

public class RealNameAuthenticationActivity extends Activity implements View.OnClickListener,oNmobilePhoneBindingLister {
	private EditText   real_name  ;   
	private EditText   real_number  ;  
	private Button   login_btn_submit   ;
	private LinearLayout icon_new_back;
	/**
	 * Static, so a single listener is shared by every instance. setOnAuthention must run before a
	 * success for the listener to hear of it, and it stays set until it is replaced.
	 */
	static onAuthentionListenter mListenter;
	userBiz mBiz;
	/**
	 * Null or empty when the caller gave no msttype; in that case both back and success navigate
	 * to AccountNumberActivity.
	 */
	String msttypeString;
	
	public static void ToActivity(Context context,String msttype) {
		Intent mIntent = new Intent(context, RealNameAuthenticationActivity.class);
		mIntent.putExtra("msttype", msttype);
		context.startActivity(mIntent);
	}
	public static void setOnAuthention(onAuthentionListenter listenter) {
		mListenter = listenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_real_name_authentication"));
		msttypeString = getIntent().getStringExtra("msttype");
		real_name = (EditText)findViewById(BayIdUtils
                .find__id(this, "real_name"));
		real_number = (EditText)findViewById(BayIdUtils
                .find__id(this, "real_number"));
		login_btn_submit = (Button) findViewById(BayIdUtils
				.find__id(this, "login_btn_submit"));
		icon_new_back = (LinearLayout) findViewById(BayIdUtils
				.find__id(this, "icon_new_back"));
		login_btn_submit.setOnClickListener(this);
		icon_new_back.setOnClickListener(this);
		initView();
	}

	/**
	 * Sets the window width to 0.9 or 0.7 of the display width, chosen by
	 * BayIdUtils.Configuration; a 720-pixel display gives 648 or 504.
	 */
	private void initView() {
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		if(BayIdUtils.Configuration(this)){
			p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		}else{
			p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		}
		getWindow().setAttributes(p); // 设置生效
	}

	@Override
	public void onClick(View v) {
		DialogTostView mTostView = new DialogTostView();
		if (v.getId() == BayIdUtils.find__id(this, "login_btn_submit")) {
			// The name is checked before the ID number, and the third branch is reached only when
			// both have text. No prompt is shown while the helper's dialog is already set.
			if(TextUtils.isEmpty(real_name.getText().toString())){
				if(mTostView.dialog!=null)
					return;
				mTostView.showDialog(this, "真实姓名不能为空！");
			}else if(TextUtils.isEmpty(real_number.getText().toString())){
				if(mTostView.dialog!=null)
					return;
				mTostView.showDialog(this, "身份证号码不能为空！");
			}else if(!TextUtils.isEmpty(real_number.getText().toString())){
				// Needs at least one stored user row; row 0 supplies both the member id and the
				// token.
				ArrayList<UserBean> queryUserBean = SQLiteDB.getInstance(this).queryUserBean();
				String memberId  = queryUserBean.get(0).getMemberId()+"";		
				if(mBiz==null)
                mBiz  = new userBiz(this);
				mBiz.bindingRealName(memberId, queryUserBean.get(0).getUserToken(), real_name.getText().toString(), real_number.getText().toString(), this);
			}
		} else if (v.getId() == BayIdUtils.find__id(this, "icon_new_back")) {
			if(TextUtils.isEmpty(msttypeString)){
				AccountNumberActivity.ToActivity(this);
			}
			finish();
		}
		
	}
	/**
	 * Order here: toast, the attestation flag, optional navigation, the static listener, then
	 * finish last.
	 */
	@Override
	public void onSuccessBinding() {
		Toast.makeText(this, "实名认证成功！", Toast.LENGTH_LONG).show();
		Constant.attestation = "1";
		if(TextUtils.isEmpty(msttypeString)){
			AccountNumberActivity.ToActivity(this);
		}
		if(mListenter!=null){
			mListenter.onSuccessAuthention();
		}
		finish();
	}

}
