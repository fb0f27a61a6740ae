/*
 * Runs the phone registration screen. Sending a code validates the phone number and calls
 * userBiz.sendCode. That call's onSuccess starts a 60-second countdown bound to the send view.
 * Submitting validates all three inputs and calls userBiz.register with this fragment as the
 * callback. On success the user and cached credentials are stored, the float view is shown, the
 * FuseManager listener is notified and the activity finishes. onDestroy cancels any running
 * countdown.
 */
package com.galretec.sdk.family.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.floats.IdentifyFloatViewImpl;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.GlobalUtil;
import com.galretec.sdk.utils.RegExpUtil;
import com.galretec.sdk.utils.TimeCount;

public class RegisterFragment extends Fragment implements OnClickListener, OnRegiterSendCodeListenter,onEloginlistenter {

	EditText mRegisterIphoneEdit, mRegisterPassw, mRditVerificationCode;

	TextView mMsendVerificationCode;
	
	Button mMregisterSumitBtn;
	
	userBiz mBiz;
	
	View mView;

	/**
	 * These are trimmed snapshots taken at submit. onLoginSuccess reuses account and password from
	 * here.
	 */
	String account,password,authCode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(BayIdUtils.find_layout_id(getActivity(), "layout", "fragment_register"), container, false);
		intiView();
		return mView;
	}

	/**
	 * This is null until a code has been sent successfully.
	 */
	private TimeCount mTime;
	protected void intiView() {

		mBiz=new userBiz(getActivity());
		mRegisterIphoneEdit = (EditText) mView.findViewById(BayIdUtils.find__id(getActivity(), "login_user"));
		mRegisterPassw = (EditText) mView.findViewById(BayIdUtils.find__id(getActivity(), "register_passw"));
		mRditVerificationCode = (EditText) mView.findViewById(BayIdUtils.find__id(getActivity(), "edit_verification_code"));
		mMsendVerificationCode = (TextView) mView.findViewById(BayIdUtils.find__id(getActivity(), "send_verification_code"));
		mMregisterSumitBtn = (Button) mView.findViewById(BayIdUtils.find__id(getActivity(), "register_sumit_btn"));

		mMregisterSumitBtn.setOnClickListener(this);
		mMsendVerificationCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == BayIdUtils.find__id(getActivity(), "register_sumit_btn")) {
			account=mRegisterIphoneEdit.getText().toString().trim();
			password=mRegisterPassw.getText().toString().trim();
			authCode=mRditVerificationCode.getText().toString().trim();
			if(submitRegister(account, password, authCode )){
				DialogView.showDialog(getActivity(), "正在注册...");
				mBiz.register(account, password, authCode,"", this);
			}
		} else if (v.getId() == BayIdUtils.find__id(getActivity(), "send_verification_code")) {
			sendSms();
		}
	}
	/**
	 * Checks run in order and stop at the first failure, each showing one toast. A password of
	 * "abc12" is rejected by the length check before the simplicity check runs, while any
	 * six-character password passes the length check.
	 */
	private boolean submitRegister(String mUserPhone, String mUesrPassword, String mCode) {

		if (!RegExpUtil.isMobileNumber(mUserPhone)) {// 手机号不正确
			GlobalUtil.showToast(BayIdUtils.find__string(getActivity(), "string_register_correct_mobile_phone_number"));
			return false;
		}
		if (mUesrPassword.length() < 6) {// 密码必须大于6位
			GlobalUtil
					.showToast(BayIdUtils.find__string(getActivity(), "string_register_password_more_than_six_bits"));
			return false;
		}

		if (RegExpUtil.isSimplePassword(mUesrPassword)) {// 密码太过简单
			GlobalUtil.showToast(BayIdUtils.find__string(getActivity(), "string_register_the_password_is_too_simple"));
			return false;
		}

		if (TextUtils.isEmpty(mCode)) {// 验证码不能为空 
			GlobalUtil.showToast(BayIdUtils.find__string(getActivity(), "string_register_please_enter_the_validation_code_first"));
			return false;
		}
		return true;
	}
	/**
	 * The phone number is validated on its own, so a code can be requested before the password or
	 * code fields are filled.
	 */
	private void sendSms() {
		String mUesrPhone = mRegisterIphoneEdit.getText().toString().trim();
		if (!RegExpUtil.isMobileNumber(mUesrPhone)) {
			GlobalUtil.showToast(BayIdUtils
					.find__string(getActivity(), "string_register_correct_mobile_phone_number")); // 手机号不正确
			return;
		}
		mBiz.sendCode(mUesrPhone, "1",this);
	}
	@Override
	public void onLoginSuccess(UserBean mUserBean) {
		Log.e("asdasdad", "register success");
		
		// The external listener is notified before the user and credentials are saved, which is
		// the reverse of the login screen's order.
		SQLiteDB.getInstance(getActivity()).deleDate();
		IdentifyFloatViewImpl.getInstance(FuseManager.getInstance().getmContext()).showFloat();
		if (FuseManager.getInstance().onSdkLoginListener != null) {
			FuseManager.getInstance().onSdkLoginListener.onLoginSuccess(mUserBean);
		}
		SQLiteDB.getInstance(getActivity()).svae(mUserBean);
		// The credentials are keyed by the mobile number in the returned bean, with no fallback to
		// the account.
		SQLiteDB.getInstance(getActivity()).insertNamePassword(mUserBean.getMobile(), password);
		if(!SQLiteDB.getInstance(getActivity()).isUserName(account)){
			SQLiteDB.getInstance(getActivity()).AddCacheName(account, password,BayIdUtils.getTimeStame());
		}
		
		// The dialog is dismissed last, just before the activity finishes.
		DialogView.dismissDialog();
		getActivity().finish();
	}

	@Override
	public void onLoginError(String message) {
		DialogView.dismissDialog();
	}

	@Override
	public void onSuccess() {
		// The countdown runs for 60000 ms in 1000 ms ticks, which is 60 ticks, and it receives the
		// send view to update.
		mTime = new TimeCount(60000, 1000,mMsendVerificationCode);
		mTime.start();//倒计时
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown is cancelled so it stops updating the send view after the fragment is
		// destroyed. mTime is null if no code was ever sent.
		if (mTime != null) {
			mTime.cancel();
		}
	}
}
