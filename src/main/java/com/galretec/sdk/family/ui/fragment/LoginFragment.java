/*
 * Runs the account login screen. It loads cached accounts from SQLiteDB and pre-fills the first
 * one, and a popup built from the same list lets the user pick or delete entries. On submit the
 * trimmed inputs are validated and passed to userBiz.login with this fragment as the callback. On
 * success the user and cached credentials are stored, the float view is shown, the FuseManager
 * listener is notified and the activity finishes. The callback relies on userName and userPass
 * having been captured at submit time.
 */
package com.galretec.sdk.family.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.UserInfo;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.OnLoginReigthActiviy;
import com.galretec.sdk.family.ui.WebViewActivity;
import com.galretec.sdk.family.ui.view.CommonPopupWindow;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.floats.IdentifyFloatViewImpl;
import com.galretec.sdk.intfase.EditPopInterface;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.Base64Util;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.GlobalUtil;
import com.galretec.sdk.utils.VerificationUtils;

import java.util.ArrayList;

public class LoginFragment extends Fragment implements OnClickListener, EditPopInterface,onEloginlistenter {

	ImageView mLoginRightImage,mIconAppLoginEye;

	Button mLoginBtnSubmit, mOneClickRegistration;

	TextView mStringsUserForgetPassword;

	EditText mEditLoginUser, mEditloginPass;

	RelativeLayout relativeLayout;

	CommonPopupWindow mWindow;

	/**
	 * This holds the width of the account row, used as the popup width. It stays 0 until the
	 * posted runnable in intiView has run.
	 */
	int mLogInEditWheight;
	View view;
	
	/**
	 * These are snapshots taken at submit. onLoginSuccess stores these values, not whatever the
	 * fields contain when the response arrives.
	 */
	String userName,userPass;
	
	userBiz mBiz;
	/**
	 * When true, the password is shown in plain text. The eye icon flips it on each tap.
	 */
	boolean isShow=false;
	ArrayList<UserInfo> mList=new ArrayList<UserInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(BayIdUtils.find_layout_id(getActivity(), "layout", "fragment_login"), container, false);
		intiView();
		return view;
	}

	private void intiView() {
		mBiz=new userBiz(getActivity());
		mList=SQLiteDB.getInstance(getActivity()).QueruCacheName();
		mEditLoginUser = (EditText) view.findViewById(BayIdUtils.find__id(getActivity(), "edit_login_user"));
		mEditloginPass = (EditText) view.findViewById(BayIdUtils.find__id(getActivity(), "login_pass"));
		mLoginRightImage = (ImageView) view.findViewById(BayIdUtils.find__id(getActivity(), "login_user_right_image"));
		mIconAppLoginEye= (ImageView) view.findViewById(BayIdUtils.find__id(getActivity(), "icon_app_login_eye"));
		mLoginBtnSubmit = (Button) view.findViewById(BayIdUtils.find__id(getActivity(), "login_btn_submit"));
		mOneClickRegistration = (Button) view.findViewById(BayIdUtils.find__id(getActivity(), "one_click_registration"));
		relativeLayout = (RelativeLayout) view.findViewById(BayIdUtils.find__id(getActivity(), "login_pop_top_relayout"));
		mStringsUserForgetPassword = (TextView) view.findViewById(BayIdUtils.find__id(getActivity(), "strings_user_forget_password"));

		mLoginRightImage.setOnClickListener(this);
		mLoginBtnSubmit.setOnClickListener(this);
		mOneClickRegistration.setOnClickListener(this);
		mIconAppLoginEye.setOnClickListener(this);
		mStringsUserForgetPassword.setOnClickListener(this);
		mOneClickRegistration.setOnClickListener(this);
		
		// getWidth returns 0 before layout, so the read is posted to run after the view has been
		// measured.
		relativeLayout.post(new Runnable() {
			@Override
			public void run() {
				mLogInEditWheight = relativeLayout.getWidth();
			}
		});
		// The prefill uses index 0 of the cached list, and both fields stay blank when the cache
		// is empty.
		if(mList.size()>0){
			mEditLoginUser.setText(mList.get(0).getUserName());
			mEditloginPass.setText(mList.get(0).getUserPass());
		}
		// The watcher is added after the prefill so that the prefill does not wipe the cached
		// password. From then on, any edit to the account clears the password, so a password never
		// stays paired with a different account.
		mEditLoginUser.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mEditloginPass.setText("");
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Resource ids are resolved by name on each click and compared with the clicked view's id.
		if (v.getId() == BayIdUtils.find__id(getActivity(), "login_user_right_image")) {
			showListPopulWindow();
			//	点击登录
		}else if(v.getId()==BayIdUtils.find__id(getActivity(), "login_btn_submit")){
			userName=mEditLoginUser.getText().toString().trim();
			userPass=mEditloginPass.getText().toString().trim();
			// The progress dialog opens only when validation passes. Both onLoginSuccess and
			// onLoginError dismiss it.
			if(isInputValid(userName, userPass)){
				DialogView.showDialog(getActivity(), "登录中...");
				mBiz.login(userName,userPass, LoginFragment.this);
			}
			//	显示和隐藏密码
		}else if(v.getId()==BayIdUtils.find__id(getActivity(), "icon_app_login_eye")){
			// Changing the input type switches between masked and visible text, and the icon is
			// swapped to match the new state.
			if(isShow){
				mIconAppLoginEye.setBackgroundResource(BayIdUtils.find__drawable(getActivity(), "icon_app_login_eye"));
	            mEditloginPass.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	            isShow=false;
				}else{
					mIconAppLoginEye.setBackgroundResource(BayIdUtils.find__drawable(getActivity(), "icon_app_login_eye_two"));
					mEditloginPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isShow=true;
			}
		//	注册按钮
		}else if(v.getId()== BayIdUtils.find__id(getActivity(), "one_click_registration")){
			// The login activity finishes right after the register screen is launched, so it does
			// not stay on the back stack.
			OnLoginReigthActiviy.ToActivity(getActivity());
			getActivity().finish();
			//	忘记密码
		}else if(v.getId()==BayIdUtils.find__id(getActivity(), "strings_user_forget_password")){
			String forgotPwdUrl;
			// The app id is read from the manifest entry "HS_APPID". It is passed through
			// Base64Util.encryptByBase64 before being appended as the appId query parameter of the
			// page opened in WebViewActivity.
			String appid=BayIdUtils.getManifestDate(getActivity(), "HS_APPID");
			if(Constant.BASEURL==0){
				forgotPwdUrl="https://api.sdkhost.example/"+"mobile/user/forgotpwd"+"?channel="+"wap"+"&appId="+Base64Util.encryptByBase64(appid, "BASE64_KEY_PLACEHOLDER");
			}else{
				forgotPwdUrl="https://api.sdkhost.example/"+"mobile/user/forgotpwd"+"?channel="+"wap"+"&appId="+Base64Util.encryptByBase64(appid, "BASE64_KEY_PLACEHOLDER");	
			}
			WebViewActivity.ToActivity(getActivity(), "忘记密码", forgotPwdUrl);
		}
	}
	/**
	 * 显示历史记录登录
	 */
	private void showListPopulWindow() {
		// The popup opens only when cached accounts exist. It is anchored below the account row
		// and uses the width measured in intiView.
		if(mList.size()>0){
			mWindow = new CommonPopupWindow(getActivity(), mLogInEditWheight, mList, this);
			mWindow.showAsDropDown(relativeLayout);
		}
	}
	/**
	 * Checks stop at the first failure, so only one toast is shown. The account is checked before
	 * the password.
	 */
	private boolean isInputValid(String mUserName,String mPassWord){
		if(!VerificationUtils.isMatchAccount(mUserName)){
			GlobalUtil.showToast(BayIdUtils.find__string(getActivity(), "string_user_name_validation"));
			return false;
		}
		if(TextUtils.isEmpty(mPassWord)){
			GlobalUtil.showToast(BayIdUtils.find__string(getActivity(), "string_user_pass_validation"));
			return false;
		}
		return true;
	}
	/**
	 * 选择回显
	 */
	@Override
	public void setEeitText(String text) {
		// The account is set first, which fires the watcher and clears the password. The cached
		// password for that name is then filled in, so the two calls must stay in this order.
		mEditLoginUser.setText(text);
		mEditloginPass.setText(SQLiteDB.getInstance(getActivity()).cachePassword(text));
		mWindow.dismiss();
	}
	/**
	 * 删除
	 */
	@Override
	public void setOnDeletItem(int position, String mName) {
		// When position equals 1, the popup is dismissed and the account field cleared.
		// Separately, if the deleted name is the current account, both fields are cleared. The
		// entry is always removed through delImeiuserlog.
		if(position==1){
			mWindow.dismiss();
			mEditLoginUser.setText("");
		}
		if(TextUtils.equals(mName, mEditLoginUser.getText().toString())){
			mEditLoginUser.setText("");
			mEditloginPass.setText("");
		}
		mBiz.delImeiuserlog(mName);
	}
	@Override
	public void onLoginSuccess(UserBean mUserBean) {
		Log.e("asasd", mUserBean.getMemberId()+"");
		// deleDate runs before svae, so the previously stored user record is cleared before this
		// user's record is written.
		SQLiteDB.getInstance(getActivity()).deleDate();
		SQLiteDB.getInstance(getActivity()).svae(mUserBean);
		String mPhone = mUserBean.getMobile();
		// The credentials are keyed by mobile number, falling back to the user name when the
		// mobile is empty. For example, an empty mobile and the user name "abc" give the key
		// "abc".
		mPhone = TextUtils.isEmpty(mPhone) ? mUserBean.getUserName() : mPhone;
		DialogView.dismissDialog();
		SQLiteDB.getInstance(getActivity()).insertNamePassword(mPhone, userPass);
		IdentifyFloatViewImpl.getInstance(FuseManager.getInstance().getmContext()).showFloat();
		// The account is added to the name cache only if it is not already there, so repeated
		// logins do not create duplicate popup entries.
		if (!SQLiteDB.getInstance(getActivity()).isUserName(userName)) {
			SQLiteDB.getInstance(getActivity()).AddCacheName(userName, userPass, BayIdUtils.getTimeStame());
		}
		// The external listener is optional and is skipped when unset.
		if (FuseManager.getInstance().onSdkLoginListener != null) {
			FuseManager.getInstance().onSdkLoginListener.onLoginSuccess(mUserBean);
		}

		// The activity finishes only after every store and notification above has run.
		getActivity().finish();
	}



	@Override
	public void onLoginError(String message) {
		// On failure only the dialog is closed. Both inputs are kept so the user can retry.
		DialogView.dismissDialog();
	}

}
