/*
 * Runs the second step of a password reset. The enMobile extra fills the phone field, and deMobile
 * is the number used for both the code request and the reset request. The get-code text calls
 * sendCode, and its success starts a 60-second countdown on that text. Submit checks that the code
 * and both password fields are filled, then calls forgotPwdCheckUsername. On success the cached
 * login for that user is replaced with the new password and the login screen opens.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.UserNamePassBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.intfase.onChangePasswordListenter;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.TimeCount;

public class ChangePasswordActivity extends Activity implements View.OnClickListener, OnRegiterSendCodeListenter, onChangePasswordListenter {
    private EditText mLoginOneRegisterUser;
    private EditText mChangeCode;
    private Button mLoginBtnSubmit;
    private EditText login_pass2323;
    private EditText login_passss;
    private LinearLayout icon_new_back;
    private TextView mStringsUserForgetPassword;
    private TimeCount mTime;
    private userBiz mBiz;
    String deMobile;
    String enMobile;
    private String userName;
    /**
     * Puts the three values in the intent under keys that onCreate reads back, so the key strings
     * here and there must stay identical.
     */
    public static void ToActivity(Context context, String enMobile, String deMobile, String userName) {
        final Intent mIntent = new Intent(context, ChangePasswordActivity.class);
        mIntent.putExtra("enMobile", enMobile);
        mIntent.putExtra("deMobile", deMobile);
        mIntent.putExtra("userName", userName);
        context.startActivity(mIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(BayIdUtils.find_layout_id(this, "layout","activity_change_password"));
        mLoginOneRegisterUser = (EditText) findViewById(BayIdUtils.find__id(this, "login_one_register_user"));//手机号
        mStringsUserForgetPassword = (TextView) findViewById(BayIdUtils.find__id(this, "strings_user_forget_password"));//获取验证码
        icon_new_back = (LinearLayout) findViewById(BayIdUtils.find__id(this, "icon_new_back"));//返回上级
        mChangeCode = (EditText) findViewById(BayIdUtils.find__id(this, "change_code"));//发送成功的验证码
        login_pass2323 = (EditText) findViewById(BayIdUtils.find__id(this, "login_pass2323"));//设置的新密码
        mLoginBtnSubmit = (Button) findViewById(BayIdUtils.find__id(this, "login_btn_submit"));//提交
        login_passss = (EditText) findViewById(BayIdUtils.find__id(this, "login_passss"));//确认密码

        mLoginBtnSubmit.setOnClickListener(this);
        mStringsUserForgetPassword.setOnClickListener(this);
        icon_new_back.setOnClickListener(this);
        // The extras are read before initView runs, because initView writes enMobile into the
        // phone field.
        enMobile = getIntent().getStringExtra("enMobile");
        deMobile = getIntent().getStringExtra("deMobile");
        userName = getIntent().getStringExtra("userName");
        initView();
    }
    private void initView() {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        // The window width is a fraction of the display width, cut to an int by the cast: a
        // 1000-pixel display gives 900 in the true branch and 700 otherwise.
        if (BayIdUtils.Configuration(this)) {
            //横屏
            mParams.width = (int) (mDisplay.getWidth() * 0.9);
        } else {
            //竖屏
            mParams.width = (int) (mDisplay.getWidth() * 0.7);
        }
        getWindow().setAttributes(mParams);
        mLoginOneRegisterUser.setText(enMobile);
    }

    @Override
    public void onClick(View v) {
        DialogTostView sdkTostView = new DialogTostView();
        if (v.getId()==BayIdUtils.find__id(this, "login_btn_submit")) {
            //提交
            if (TextUtils.isEmpty(mChangeCode.getText().toString())) {

                // While the static DialogTostView.dialog is non-null, the click ends silently, so
                // a second validation message never stacks on one already showing.
                if (DialogTostView.dialog != null) {
                    return;
                }
                sdkTostView.showDialog(this, "验证码不能为空！");
                return;
            }
            if (TextUtils.isEmpty(login_pass2323.getText().toString())) {

                if (DialogTostView.dialog != null) {
                    return;
                }

                sdkTostView.showDialog(this, "请输入新密码！");
                return;
            }
            if (TextUtils.isEmpty(login_passss.getText().toString())) {

                if (DialogTostView.dialog != null) {
                    return;
                }

                sdkTostView.showDialog(this, "两次密码不一致！");
                return;
            }
            // mBiz is created lazily and shared with sendSms, so whichever runs first builds it.
            if(mBiz==null){
                mBiz = new userBiz(this) ;
            }
            // Sends deMobile, the code, the new password and the confirmation; the result comes
            // back through onSuccessPasswrd on this activity.
            mBiz.forgotPwdCheckUsername(deMobile,mChangeCode.getText().toString(),login_pass2323.getText().toString(),login_passss.getText().toString(),this);
        } else if (v.getId()==BayIdUtils.find__id(this, "strings_user_forget_password")) {//发送短信
            sendSms();
        } else if (v.getId()==BayIdUtils.find__id(this, "icon_new_back")) {//返回上级
            // Back goes to the user-name step, and this screen is finished so it doesn't stay
            // under it.
            ChangePasswordActivity1.ToActivity(this);
            finish();
        }
    }
    private void sendSms() {
        if(mBiz==null){
            mBiz = new userBiz(this) ;
        }
        // Requests a code of type "3" for deMobile; a successful send calls onSuccess, which
        // starts the countdown.
        mBiz.sendCode(deMobile,"3",this);

    }

    @Override
    public void onSuccess() {
        // Counts 60000 ms in 1000 ms ticks on the get-code text, and each successful send builds a
        // new TimeCount.
        mTime = new TimeCount( 60000, 1000,mStringsUserForgetPassword);
        mTime.start();
    }



    @Override
    public void onSuccessPasswrd(UserNamePassBean data) {
        Log.e("---","--"+data.getUserName());
        Toast.makeText(this, "密码修改成功！",  Toast.LENGTH_LONG).show();
        // Deletes the cached entry for the returned user name, then adds it again with the new
        // password and the current timestamp, which replaces the stored credentials.
        SQLiteDB.getInstance(this).DelUserName(data.getUserName(),"userName");
        SQLiteDB.getInstance(this).AddCacheName(data.getUserName(),data.getPassword(),BayIdUtils.getTimeStame());
        // This screen finishes first and then the login screen starts, so Back from login won't
        // return here.
        finish();
        newLoginActivity.ToActivity(this);
    }
}
