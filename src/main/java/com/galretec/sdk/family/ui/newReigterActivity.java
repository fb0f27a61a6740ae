/*
 * Runs phone-number registration in a window sized like a dialog. The user enters a mobile number,
 * password, SMS code and an optional invite code, and can switch to login, username registration
 * or the user agreement. Submitting checks the input locally, shows a progress dialog and calls
 * userBiz.register with this activity as the callback. A code request checks the number first,
 * then userBiz.sendCode calls back onSuccess, which starts a TimeCount on the send-code text. On
 * success the account is stored in SQLiteDB and FuseManager's login listener is told, then a
 * notice is fetched and either scheduled or shown before the activity finishes.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretec.sdk.application.shApplication;
import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.intfase.OnNoticeOpen;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.RegExpUtil;
import com.galretec.sdk.utils.TimeCount;

import java.util.Timer;
import java.util.TimerTask;

public class newReigterActivity extends Activity  implements View.OnClickListener, OnRegiterSendCodeListenter, onEloginlistenter{

    /*
     * 手机注册
     * */
    userBiz mBiz;

    LinearLayout mUserLoginLinear;

    EditText mRegisterIphoneEdit;

    EditText mRegisterPassw;

    Button mMregisterSumitBtn;

    EditText mRditVerificationCode;

    TextView mMsendVerificationCode;

    /**
     * Replaced by a new instance on each successful code request.
     */
    private TimeCount mTime;

    TextView mLoginIphoneRegister;

    TextView mLoginOneRegister;

    TextView id_reither_ss;

    LinearLayout getAgreementSwitch;

    /**
     * account and password are copied from the fields on submit and kept, because onLoginSuccess
     * needs them after the request returns.
     */
    String account;

    String password;

    String authCode;

    String inviteCode;

    //邀请码输入框
    EditText edit_yaoqingma;

    /**
     * Its visibility follows Constant.inviteSwitch, set in init.
     */
    RelativeLayout layout_yaoqingma;

    LinearLayout icon_new_back;

    View mView;

    View view_yzm_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through BayIdUtils rather than through a generated R
        // constant.
        setContentView(BayIdUtils.find_layout_id(this,"layout","activity_new_register1"));
        init();
    }

    /**
     * Starts this screen without extras, because all of its state comes from its own fields and
     * Constant.
     */
    public  static void ToActivity(Context context){
        Intent intent=new Intent(context,newReigterActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window width is 90% of the display when BayIdUtils.Configuration returns true and
        // 70% otherwise; for example, a display width of 1080 gives 972 or 756.
        if (BayIdUtils.Configuration(newReigterActivity.this)) {
            lp.width = (int) (display.getWidth() * 0.9);
        } else {
            lp.width = (int) (display.getWidth() * 0.7);
        }
        getWindow().setAttributes(lp);


        mUserLoginLinear=(LinearLayout)findViewById(BayIdUtils.find__id(this, "user_login_text"));
        mUserLoginLinear.setOnClickListener(this);

        mBiz = new userBiz(this);

        mRegisterIphoneEdit= (EditText) findViewById(BayIdUtils.find__id(this,"login_user"));
        mRegisterPassw=(EditText) findViewById(BayIdUtils.find__id(this,"register_passw"));
        mLoginIphoneRegister=(TextView) findViewById(BayIdUtils.find__id(this,"login_iphone_register"));//账号登录
        mLoginOneRegister=(TextView)findViewById(BayIdUtils.find__id(this,"login_one_register"));//用户名注册
        id_reither_ss=(TextView)findViewById(BayIdUtils.find__id(this,"id_reither_ss"));//游戏协议
        getAgreementSwitch=(LinearLayout)findViewById(BayIdUtils.find__id(this,"getAgreementSwitch"));//是否同意协议
        //手机注册功能
        mRditVerificationCode=(EditText)findViewById(BayIdUtils.find__id(this, "edit_verification_code"));//验证码
        mMsendVerificationCode=(TextView)findViewById(BayIdUtils.find__id(this, "send_verification_code"));//发送验证码
        mMregisterSumitBtn=(Button)findViewById(BayIdUtils.find__id(this, "register_sumit_btn"));//提交按钮
        icon_new_back=(LinearLayout)findViewById(BayIdUtils.find__id(this,"icon_new_back"));//返回

        mMregisterSumitBtn.setOnClickListener(this);
        mMsendVerificationCode.setOnClickListener(this);
        mLoginIphoneRegister.setOnClickListener(this);
        mLoginOneRegister.setOnClickListener(this);
        id_reither_ss.setOnClickListener(this);
        icon_new_back.setOnClickListener(this);
        mLoginIphoneRegister.setText("<<账号登录");
        mLoginOneRegister.setText("用户名注册");


        //邀请码
        layout_yaoqingma=(RelativeLayout)findViewById(BayIdUtils.find__id(newReigterActivity.this,"layout_yaoqingma"));
        edit_yaoqingma=(EditText)findViewById(BayIdUtils.find__id(newReigterActivity.this,"register_yqm"));
        // Only exactly "0" hides the agreement row; any other value, including null, shows it.
        if (TextUtils.equals(Constant.getAgreementSwitch,"0")){
            getAgreementSwitch.setVisibility(View.GONE);
        }else {
            getAgreementSwitch.setVisibility(View.VISIBLE);
        }

        // The same rule applies to the invite-code row: "0" hides it and any other value shows it.
        if (TextUtils.equals(Constant.inviteSwitch,"0")){
            layout_yaoqingma.setVisibility(View.GONE);
        }else{
            layout_yaoqingma.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
      // Ids are resolved by name on each click and compared in order; the first match decides the
      // action.
      if (v.getId()==BayIdUtils.find__id(newReigterActivity.this,"user_login_text")){
            newLoginActivity.ToActivity(this);
            finish();
        }else if(v.getId()==BayIdUtils.find__id(this, "register_sumit_btn")){//提交注册
              account= mRegisterIphoneEdit.getText().toString().trim();
              password=mRegisterPassw.getText().toString().trim();
              authCode=mRditVerificationCode.getText().toString().trim();
              // The invite code is read and sent with whatever the field holds, even while its row
              // is hidden.
              inviteCode=edit_yaoqingma.getText().toString().trim();
              // register runs only after the local checks pass; the progress dialog shown here is
              // dismissed in onLoginSuccess or onLoginError.
              if (submitRegister(account,password,authCode)){
                    DialogView.showDialog(this,"正在注册...");
                    mBiz.register(account,password,authCode,inviteCode,this);
              }
      }else if (v.getId()==BayIdUtils.find__id(newReigterActivity.this,"send_verification_code")){
              sendSms();
      }else if (v.getId()==BayIdUtils.find__id(newReigterActivity.this,"login_iphone_register")){
            newLoginActivity.ToActivity(this);
            finish();
        }else if (v.getId()==BayIdUtils.find__id(newReigterActivity.this,"login_one_register")){
            AccountRegistrationActivity.ToActivity(this);
            finish();
        }else if (v.getId()==BayIdUtils.find__id(newReigterActivity.this,"id_reither_ss")){
          UserProtocolActivity.ToActivity(this);
      }else if (v.getId()==BayIdUtils.find__id(newReigterActivity.this,"icon_new_back")){
          newLoginActivity.ToActivity(this);
            finish();
      }
    }



    /**
     * 验证输入
     */
    private  boolean submitRegister(String account,String password,String authCode) {
        DialogTostView mDialogTostView =new DialogTostView();
        DialogTostView.dialog =null;
        String tipsmessage= "";
        boolean flag=true;
        // Checks run in order and stop at the first failure, so only one tip is shown; for
        // example, a valid number with password "abc" gets the length tip even when the code is
        // empty.
        if (!RegExpUtil.isMobileNumber(account)) {
            tipsmessage="请输入正确的手机号";
            flag=false;
        }else if (password.length()<6) {
            tipsmessage="密码由6位以上英文或数字组成";
            flag=false;
        }else if (RegExpUtil.isSimplePassword(password)){
            tipsmessage="亲，密码太简单，请重新输入";
            flag=false;
        }else if (TextUtils.isEmpty(authCode)){
            tipsmessage="请先输入验证码";
            flag=false;
        }
        if (!flag){
            mDialogTostView.showDialog(this,tipsmessage);
        }
        return flag;
    }


    /**
     * 发送验证码
     */
    private void sendSms() {
        DialogTostView mDialogTostView =new DialogTostView();
        DialogTostView.dialog =null;
        String phoneNum = mRegisterIphoneEdit.getText().toString().trim();
        if (!RegExpUtil.isMobileNumber(phoneNum)){
            mDialogTostView.showDialog(this,"请输入正确的手机号");
        }else{
            // onSuccess is the callback for this request and runs only when the biz layer reports
            // the code as sent.
            mBiz.sendCode(phoneNum,"1",this);
        }
    }

    /**
     * 计时器
     */
    @Override
    public void onSuccess() {
        // A new TimeCount is built for each send, with the same 60000 and 1000 arguments, and
        // drives the send-code text.
        mTime= new TimeCount(60000,1000, mMsendVerificationCode);
        mTime.start();
    }

    /**
     *用户注册成功
     */
    @Override
    public void onLoginSuccess(UserBean bean) {
        Log.e("asdasdad","register success");
        // Stored login data is cleared first, as the account drop-down does when no cached names
        // remain, before the new account is saved below.
        SQLiteDB.getInstance(this).deleDate();
        FloatPopup.getInstance().show();
        FuseManager.getInstance();
        FuseManager.onSdkLoginListener.onLoginSuccess(bean);
        //本地保存当前账户信息
        SQLiteDB.getInstance(this).svae(bean);
        //保存账号密码信息
        SQLiteDB.getInstance(this).insertNamePassword(bean.getMobile(),password);
        // The stored pair uses the mobile number from the returned bean, while the cache check
        // uses the typed account; the name is cached only when it is not already present, so
        // repeated registrations add no duplicates.
        if(!SQLiteDB.getInstance(this).isUserName(account)){
            SQLiteDB.getInstance(this).AddCacheName(account,password, BayIdUtils.getTimeStame());
        }
        //关闭提示框
        DialogView.dismissDialog();

        if (mBiz!=null){
            // The member id is sent as text with "0"; finish happens inside both callbacks, so
            // this screen stays open until the notice request answers.
            mBiz.noticeOpen(bean.getMemberId()+"", "0", new OnNoticeOpen() {

                @Override
                public void OnNoticeSuccess(final MnoticeDao notBean) {

                    // A delay other than "0" makes the notice repeat; for example, "30" fires
                    // after 30000 ms and then every 30000 ms, posting message 1 with the notice to
                    // shApplication.handler. A non-numeric delay makes Integer.parseInt throw
                    // before finish is reached.
                    if (!TextUtils.equals(notBean.getDelayTime(), "0")) {
                        if (shApplication.timer == null) {
                            shApplication.timer = new Timer();
                        }
                        // Any earlier task is cancelled and replaced, so only one repeating notice
                        // runs on the shared timer, which is reused across registrations.
                        if (shApplication.task != null) {
                            shApplication.task.cancel();
                        }
                        shApplication.task = null;
                        if (shApplication.task == null) {
                            shApplication.task = new TimerTask() {

                                @Override
                                public void run() {
                                    Message mMessage = new Message();
                                    mMessage.what = 1;
                                    mMessage.obj = notBean ;
                                    shApplication.handler.sendMessage(mMessage);
                                }
                            };

                        }
                        shApplication.timer.schedule(shApplication.task,
                                Integer.parseInt(notBean.getDelayTime())*1000,
                                Integer.parseInt(notBean.getDelayTime())*1000);

                    } else {
                        // An nType of "0" shows a text notice and any other value an image notice.
                        // Each dialog opens only when its static dialog is null, and it uses
                        // FuseManager's context rather than this activity, which finishes just
                        // after.
                        if (TextUtils.equals("0", notBean.getnType())) {
                            if (NoticeDialogView.dialog ==null){
                                NoticeDialogView.showDialog(FuseManager.getInstance().getmContext(),notBean);
                            }
                        } else  {
                            if (ImgNoticeDialogView.dialog ==null){
                                ImgNoticeDialogView.showDialog(FuseManager.getInstance().getmContext(),notBean);
                            }
                        }

                    }

                    finish();
                }

                @Override
                public void OnNoticeError() {
                    // The activity also finishes on a notice error, because registration has
                    // already succeeded and been saved by then.
                    finish();
                }
            });
        }


    }

    /**
     *  失败后执行的方法
     */
    @Override
    public void onLoginError(String error) {
        //关闭提示框
        DialogView.dismissDialog();

    }





    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the manifest meta-data HS_ACTIVITY equals "1008", the Back key is consumed and does
        // nothing. Other keys, and all keys when the value differs, go to the default dispatch.
        if (TextUtils.equals("1008", BayIdUtils.getManifestDate(this, "HS_ACTIVITY"))) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }else{
                return super.dispatchKeyEvent(event);
            }
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
}
