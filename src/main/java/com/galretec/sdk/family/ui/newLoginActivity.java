/*
 * Shows a login window that prefills the account and password from launch extras or the first
 * cached account, checks the input, and passes it to userBiz.login, which answers through
 * onLoginSuccess or onLoginError. Every control registered in init sends its clicks to one
 * onClick, which compares view ids looked up by name at runtime through BayIdUtils. A
 * CommonPopupWindow lists the cached accounts and calls back into setEeitText and setOnDeletItem.
 * On success the account is written to the SQLiteDB caches and the SDK login listener is told. A
 * notice request then either schedules a repeating timer on shApplication or shows a notice
 * dialog, and the activity finishes.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretec.sdk.application.shApplication;
import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.UserInfo;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.CommonPopupWindow;
import com.galretec.sdk.family.ui.view.DialogLoginView;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.intfase.EditPopInterface;
import com.galretec.sdk.intfase.OnNoticeOpen;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.VerificationUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, popup callback (EditPopInterface) and login result callback
 * (onEloginlistenter), so userBiz and CommonPopupWindow both receive this instance.
 */
public class newLoginActivity extends Activity implements View.OnClickListener, EditPopInterface, onEloginlistenter {


    EditText mEditLoginUser, mEditloginPass;
    Button mLoginBtnSubmit, mOneClickRegistration;
    ImageView mIconAppLoginEye, mLoginRightImage,login_dele_pass,login_dele;
    TextView mLoginIphoneRegister, mLoginOneRegister, mStringsUserForgetPassword;
    RelativeLayout mLoginPopTopRelayout;
    LinearLayout mUserReisterLinear;

    /**
     * A new popup is created each time the dropdown opens; setEeitText and setOnDeletItem dismiss
     * it, so they expect the popup to have been shown first.
     */
    CommonPopupWindow mWindow;
    boolean mShowPwd = false;
    /**
     * Cached accounts loaded once in init; entry 0 supplies the prefill when no account name was
     * passed in.
     */
    ArrayList<UserInfo> mList = new ArrayList<UserInfo>();
    /**
     * Width of the top row, read after layout by a posted runnable; it stays 0 until that runnable
     * runs, and it sets the popup width.
     */
    int mLogInEditWheight;
    /**
     * Extras from ToActivity(Context, String, String); they win over the cache whenever the name
     * is non-empty.
     */
    String puserName, puserPass;

    /**
     * Trimmed values captured when the user submits; onLoginSuccess reuses them to store the
     * password and the cached account name.
     */
    String mUserName, mUserPass;

    userBiz mBiz;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, view ids and drawables are resolved by name through BayIdUtils, so resources
        // with these exact names must exist.
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_new_login"));
        init();
    }

    private void init() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Window width is a fraction of the display width: 0.9 when BayIdUtils.Configuration
        // returns true, otherwise 0.7; on a 1080-pixel wide display that gives 972 or 756 pixels.
        p.width = (int) (BayIdUtils.Configuration(this) ? (d.getWidth() * 0.9) : (d.getWidth() * 0.7));
        getWindow().setAttributes(p);
        mBiz = new userBiz(this);
        mList = SQLiteDB.getInstance(this).QueruCacheName();
        mEditLoginUser = (EditText) findViewById(BayIdUtils.find__id(this, "edit_login_user"));
        mEditloginPass = (EditText) findViewById(BayIdUtils.find__id(this, "login_pass"));
        mLoginRightImage = (ImageView) findViewById(BayIdUtils.find__id(this, "login_user_right_image"));
        login_dele_pass = (ImageView) findViewById(BayIdUtils.find__id(this, "login_dele_pass"));
        login_dele = (ImageView) findViewById(BayIdUtils.find__id(this, "login_dele"));
        mIconAppLoginEye = (ImageView) findViewById(BayIdUtils.find__id(this, "icon_app_login_eye"));
        mLoginBtnSubmit = (Button) findViewById(BayIdUtils.find__id(this, "login_btn_submit"));
        mLoginIphoneRegister = (TextView) findViewById(BayIdUtils.find__id(this, "login_iphone_register"));
        mLoginOneRegister = (TextView) findViewById(BayIdUtils.find__id(this, "login_one_register"));
        mOneClickRegistration = (Button) findViewById(BayIdUtils.find__id(this, "one_click_registration"));
        mLoginPopTopRelayout = (RelativeLayout) findViewById(BayIdUtils.find__id(this, "login_pop_top_relayout"));
        mStringsUserForgetPassword = (TextView) findViewById(BayIdUtils.find__id(this, "strings_user_forget_password"));

        puserName = getIntent().getStringExtra("puserName");
        puserPass = getIntent().getStringExtra("puserPass");


        mLoginRightImage.setOnClickListener(this);
        mLoginBtnSubmit.setOnClickListener(this);
        mIconAppLoginEye.setOnClickListener(this);
        login_dele_pass.setOnClickListener(this);
        login_dele.setOnClickListener(this);
        mLoginIphoneRegister.setOnClickListener(this);
        mLoginOneRegister.setOnClickListener(this);
        mStringsUserForgetPassword.setOnClickListener(this);
        mOneClickRegistration.setOnClickListener(this);
        // The second label uses the same Constant.oregSwitch test that onClick uses to choose
        // which registration screen to open, so the two must change together.
        mLoginOneRegister.setText("账号注册");
        mLoginIphoneRegister.setText(TextUtils.equals(Constant.oregSwitch, "1")?"一键注册":"手机注册");

        // getWidth returns 0 before layout, so the width is read in a runnable posted to the
        // view's queue.
        mLoginPopTopRelayout.post(new Runnable() {
            @Override
            public void run() {
                mLogInEditWheight = mLoginPopTopRelayout.getWidth();
            }
        });
        // An empty or null extra name falls back to the newest cache entry; with an empty cache,
        // both fields stay blank.
        if (TextUtils.isEmpty(puserName)) {
            if (mList.size() > 0) {
                mEditLoginUser.setText(mList.get(0).getUserName());
                mEditloginPass.setText(mList.get(0).getUserPass());
            }
        } else {
            mEditLoginUser.setText(puserName);
            mEditloginPass.setText(puserPass);
        }

        // Added after the prefill so that filling the fields above does not wipe the password;
        // every later change to the account text empties the password field.
        mEditLoginUser.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void afterTextChanged(Editable s) {
                mEditloginPass.setText("");

            }

        });

        // Shows the account clear button only while the account field has text.
        TextWatcher userNameWatcher = new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    login_dele.setVisibility(View.GONE);
                } else {
                    login_dele.setVisibility(View.VISIBLE);
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            public void afterTextChanged(Editable s) {

            }
        };
        mEditLoginUser.addTextChangedListener(userNameWatcher);

        //给passWord添加监听
        TextWatcher passWatcher = new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    login_dele_pass.setVisibility(View.GONE);
                } else {
                    login_dele_pass.setVisibility(View.VISIBLE);
                }
            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            public void afterTextChanged(Editable s) {

            }
        };
        mEditloginPass.addTextChangedListener(passWatcher);

    }


    /**
     * Starts the screen with prefilled credentials; a null or empty name makes init use the cache
     * instead.
     */
    public static void ToActivity(Context context, String puserName, String puserPass) {
        Intent mIntent = new Intent(context, newLoginActivity.class);
        mIntent.putExtra("puserName", puserName);
        mIntent.putExtra("puserPass", puserPass);
        context.startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every click and tested in order; only the first matching
        // branch runs.
        if (v.getId() == BayIdUtils.find__id(this, "login_user_right_image")) {
            showListPopulWindow();
        } else if (v.getId() == BayIdUtils.find__id(this, "login_btn_submit")) {
            mUserName = mEditLoginUser.getText().toString().trim();
            mUserPass = mEditloginPass.getText().toString().trim();

            // Only valid input shows the progress dialog and starts the request; onLoginSuccess or
            // onLoginError dismisses that dialog.
            if (isInputValid(mUserName, mUserPass)) {
                DialogView.showDialog(newLoginActivity.this, "登录中...");
                mBiz.login(mUserName, mUserPass, this);
            }


        } else if (v.getId() == BayIdUtils.find__id(this, "icon_app_login_eye")) {
            // mShowPwd holds the current mode; the icon and the input type switch together between
            // masked and visible password.
            if (mShowPwd) {
                mIconAppLoginEye.setBackgroundResource(BayIdUtils.find__drawable(this, "icon_app_login_eye"));
                mEditloginPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mShowPwd = false;
            } else {
                mIconAppLoginEye.setBackgroundResource(BayIdUtils.find__drawable(this, "icon_app_login_eye_two"));
                mEditloginPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mShowPwd = true;
            }

        } else if (v.getId() == BayIdUtils.find__id(this, "login_one_register")) {
            // Each navigation branch finishes this activity after starting the next screen, so the
            // login window is not left beneath it.
            AccountRegistrationActivity.ToActivity(this);
            finish();
        } else if (v.getId() == BayIdUtils.find__id(this, "strings_user_forget_password")) {
            ChangePasswordActivity1.ToActivity(this);
            finish();
        } else if (v.getId() == BayIdUtils.find__id(this, "login_iphone_register")) {
            // Same oregSwitch test as the label set in init: "1" opens OnLoginReigthActiviy,
            // anything else opens newReigterActivity.
            if (TextUtils.equals(Constant.oregSwitch, "1")) {
                OnLoginReigthActiviy.ToActivity(this);
            } else {
                newReigterActivity.ToActivity(this);
            }
            finish();
        } else if (v.getId() == BayIdUtils.find__id(this, "icon_new_back")) {
            finish();
        } else if (v.getId() == BayIdUtils.find__id(this, "login_dele")) {
            mEditLoginUser.setText("");
        } else if (v.getId() == BayIdUtils.find__id(this, "login_dele_pass")) {
            mEditloginPass.setText("");
        }
    }

    private void showListPopulWindow() {


        // With no cached accounts the dropdown is not shown at all.
        if (mList.size() > 0) {
            mWindow = new CommonPopupWindow(this, mLogInEditWheight, mList, this);
            mWindow.showAsDropDown(mLoginPopTopRelayout);
        }
    }


    public static void ToActivity(Context context) {
        Intent mIntent = new Intent(context, newLoginActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    public void onLoginSuccess(UserBean mUserBean) {
        String userName = "";
        // deleDate runs before svae stores the new UserBean, then the name and password pair is
        // recorded.
        SQLiteDB.getInstance(this).deleDate();
        SQLiteDB.getInstance(this).svae(mUserBean);
        // Records are keyed by the mobile number, or by the user name when mobile is empty; for
        // example, a bean with an empty mobile and user name abc123 is stored under abc123.
        userName = mUserBean.getMobile();
        if (TextUtils.isEmpty(userName)) {
            userName = mUserBean.getUserName();
        }
        DialogView.dismissDialog();
        SQLiteDB.getInstance(this).insertNamePassword(userName, mUserPass);
        FloatPopup.getInstance().show();
        // The cached account list is keyed by the typed name mUserName, not the resolved userName,
        // and gets a new entry only when that name is not already stored.
        if (!SQLiteDB.getInstance(this).isUserName(mUserName)) {
            SQLiteDB.getInstance(this).AddCacheName(mUserName, mUserPass, BayIdUtils.getTimeStame());
        }


        // The SDK-wide listener on FuseManager is optional, so it is called only when one is set.
        if (FuseManager.getInstance().onSdkLoginListener != null) {
            FuseManager.getInstance().onSdkLoginListener.onLoginSuccess(mUserBean);
        }
        SQLiteDB.getInstance(this).updetaUserData(BayIdUtils.getTimeStame(), userName);
        if (mBiz != null) {
            // The activity finishes in both notice callbacks, so it stays open until the notice
            // request answers.
            mBiz.noticeOpen("" + mUserBean.getMemberId(), "0", new OnNoticeOpen() {
                @Override
                public void OnNoticeSuccess(final MnoticeDao notBean) {


                    // A non-zero delayTime schedules a repeating task on the shared Timer, first
                    // after delayTime seconds and then every delayTime seconds; "5" gives 5000 ms.
                    // The previous task is cancelled first, so each login leaves one active notice
                    // task. A delayTime that is not an integer makes parseInt throw.
                    if (!TextUtils.equals(notBean.getDelayTime(), "0")) {
                        if (shApplication.timer == null) {
                            shApplication.timer = new Timer();
                        }
                        if (shApplication.task != null) {
                            shApplication.task.cancel();
                        }
                        shApplication.task = null;
                        if (shApplication.task == null) {
                            shApplication.task = new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the timer thread and passes the notice bean to
                                    // shApplication.handler as a message with what set to 1.
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = notBean;
                                    shApplication.handler.sendMessage(message);
                                }
                            };
                        }
                        shApplication.timer.schedule(shApplication.task, Integer.parseInt(notBean.getDelayTime()) * 1000, Integer.parseInt(notBean.getDelayTime()) * 1000);
                    } else if (TextUtils.equals("0", notBean.getnType())) {
                        if (NoticeDialogView.dialog == null) {
                            NoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notBean);
                        }
                    } else {
                        if (ImgNoticeDialogView.dialog == null) {
                            ImgNoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notBean);
                        }
                    }
                    newLoginActivity.this.finish();
                }

                @Override
                public void OnNoticeError() {
                    newLoginActivity.this.finish();
                }
            });
        }

    }

    @Override
    public void onLoginError(String result) {
        // Dismisses the progress dialog and shows the error text from userBiz in a
        // DialogLoginView.
        DialogView.dismissDialog();
        DialogTostView.dialog = null;
        if (DialogTostView.dialog == null) {
            DialogLoginView.showDialog(this, result);
        }

    }

    @Override
    public void setEeitText(String eidtName) {
        // Setting the account text fires the watcher that empties the password, so the cached
        // password has to be set after it.
        mEditLoginUser.setText(eidtName);
        mEditloginPass.setText(SQLiteDB.getInstance(this).cachePassword(eidtName));
        mWindow.dismiss();

    }

    @Override
    public void setOnDeletItem(int position, String eidtName) {
        // Position 1 also closes the popup and clears the account field. Separately, if the
        // deleted name is the one on screen, both fields are cleared. In every case the deletion
        // goes through userBiz.delImeiuserlog.
        if (position == 1) {
            mWindow.dismiss();
            mEditLoginUser.setText("");
        }
        if (TextUtils.equals(eidtName, mEditLoginUser.getText().toString())) {
            mEditLoginUser.setText("");
            mEditloginPass.setText("");
        }
        mBiz.delImeiuserlog(eidtName);

    }

    /**
     * Checks the account with VerificationUtils.isMatchAccount first, and then that the password
     * is non-empty. Only the first failure is reported in a DialogTostView, and the method returns
     * true only when both checks pass.
     */
    private boolean isInputValid(String userName, String password) {

        DialogTostView mDialog = new DialogTostView();
        mDialog.dialog = null;
        boolean flag = false;
        if (!VerificationUtils.isMatchAccount(userName)) {
            mDialog.showDialog(this, "账号只能由6到16位英文或数字组成");
        } else {

            if (TextUtils.isEmpty(password)) {
                mDialog.showDialog(this, "密码不能为空");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The HS_ACTIVITY manifest value is read and logged on every key event. When it equals
        // "1008", the back key is consumed so back cannot close the window; other keys, and any
        // other value, go through the normal dispatch.
        String hsActivity = BayIdUtils.getManifestDate(this, "HS_ACTIVITY");
        Log.e("-----------", hsActivity + "---------");
        if (TextUtils.equals("1008", hsActivity)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }


}
