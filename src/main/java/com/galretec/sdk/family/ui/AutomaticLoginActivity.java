/*
 * Screen that logs the first cached account in automatically. getDateNamePassword reads the first
 * cached name and password from SQLiteDB, shows the name, and posts a login through userBiz after
 * 2 seconds. Tapping the switch-account icon sets isAutom to 2, so the delayed login is skipped
 * and the login screen opens instead. A successful login saves the user, refreshes the cached
 * credentials, shows the float popup and requests a notice whose answer finishes the activity. A
 * failed login shows an error toast and returns to the login screen.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galretec.sdk.application.shApplication;
import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.UserInfo;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.intfase.OnNoticeOpen;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AutomaticLoginActivity extends Activity implements View.OnClickListener, onEloginlistenter {
    userBiz mBiz;
    ImageView mIvFastLoading;
    /**
     * Holds this activity as the login callback so the delayed Runnable can hand it to
     * userBiz.login.
     */
    onEloginlistenter mLoginlistenter;
    ImageView mSdkTvFastChangeCount;
    TextView msSdkTvFastUserName;
    /**
     * Main-thread handler used only for the delayed login; onDestroy clears it.
     */
    Handler handler = new Handler();
    String mUserName;
    String mUserPass;
    /**
     * 1 lets the delayed login run; the switch-account click sets 2 to cancel it.
     */
    int isAutom = 1;

    public static void ToActivity(Context context) {
        context.startActivity(new Intent(context, AutomaticLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_automatic_login"));
        initView();
    }

    protected void initView() {
        Display d = getWindowManager().getDefaultDisplay();
        this.mLoginlistenter = this;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is stretched to the full display width and height.
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        getWindow().setAttributes(lp);
        this.mBiz = new userBiz(this);
        this.mSdkTvFastChangeCount = (ImageView) findViewById(BayIdUtils.find__id(this, "sdk_tv_fastChangeCount"));
        this.mIvFastLoading = (ImageView) findViewById(BayIdUtils.find__id(this, "sdk_iv_fastLoading"));
        this.msSdkTvFastUserName = (TextView) findViewById(BayIdUtils.find__id(this, "sdk_tv_fastUserName"));
        this.mSdkTvFastChangeCount.setOnClickListener(this);
        this.mIvFastLoading.setAnimation(GlobalUtil.rotaAnimation());
        // Called last, after the name view is found and the listener is set, because it writes the
        // name and schedules the login.
        getDateNamePassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back within the 2 s delay closes the screen without the automatic login
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == BayIdUtils.find__id(this, "sdk_tv_fastChangeCount")) {
            // Cancels the pending automatic login
            this.isAutom = 2;
            finish();
            newLoginActivity.ToActivity(this);
        }
    }

    private void getDateNamePassword() {
        ArrayList<UserInfo> cachedUsers = SQLiteDB.getInstance(this).QueruCacheName();
        // With no cached account nothing is scheduled, and the screen stays on the loading view
        // until the user switches account.
        if (cachedUsers.size() > 0) {
            this.mUserName = cachedUsers.get(0).getUserName();
            this.mUserPass = cachedUsers.get(0).getUserPass();
            this.msSdkTvFastUserName.setText(this.mUserName);
            // After 2000 ms the login runs only if isAutom is still 1, that is, if switch account
            // was not tapped.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AutomaticLoginActivity.this.isAutom == 1) {
                        AutomaticLoginActivity.this.mBiz.login(AutomaticLoginActivity.this.mUserName, AutomaticLoginActivity.this.mUserPass, AutomaticLoginActivity.this.mLoginlistenter);
                    }
                }
            }, 2000L);
        }
    }

    @Override
    public void onLoginSuccess(UserBean userBean) {
        // A null user is ignored and leaves the screen open.
        if (userBean != null) {
            SQLiteDB.getInstance(this).deleDate();
            FuseManager.getInstance();
            FuseManager.onSdkLoginListener.onLoginSuccess(userBean);
            FloatPopup.getInstance().show();
            SQLiteDB.getInstance(this).svae(userBean);
            String user_phone = userBean.getMobile();
            if (TextUtils.isEmpty(user_phone)) {
                user_phone = userBean.getUserName();
            }
            // The cached password used for this login is stored under the mobile number or, when
            // there is none, under the user name.
            SQLiteDB.getInstance(this).insertNamePassword(user_phone, this.mUserPass);
            // Refreshes the user's timestamp; when the cached name is known, its password entry is
            // updated too.
            SQLiteDB.getInstance(this).updetaUserData(BayIdUtils.getTimeStame(), user_phone);
            if (SQLiteDB.getInstance(this).isUserName(this.mUserName)) {
                SQLiteDB.getInstance(this).updetaUserDataPassw(BayIdUtils.getTimeStame(), user_phone, this.mUserPass);
            }
            if (this.mBiz != null) {
                this.mBiz.noticeOpen(String.valueOf(userBean.getMemberId()), "0", new OnNoticeOpen() {
                    @Override
                    public void OnNoticeSuccess(final MnoticeDao notBean) {
                        // A non-zero delay in seconds schedules repeated posts of message 1 to
                        // shApplication.handler; otherwise nType "0" opens the text dialog and
                        // other types open the image dialog.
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
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = notBean;
                                        shApplication.handler.sendMessage(message);
                                    }
                                };
                            }
                            // A delay of "10" gives a first run after 10000 ms and a period of
                            // 10000 ms.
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
                        AutomaticLoginActivity.this.finish();
                    }

                    @Override
                    public void OnNoticeError() {
                        AutomaticLoginActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * Every login error, whatever msg holds, shows the wrong-password toast and hands over to the
     * login screen.
     */
    @Override
    public void onLoginError(String msg) {
        Toast.makeText(this, "密码错误", Toast.LENGTH_LONG).show();
        newLoginActivity.ToActivity(this);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With HS_ACTIVITY set to "1008" the back key is swallowed
        if (!TextUtils.equals("1008", BayIdUtils.getManifestDate(this, "HS_ACTIVITY"))) {
            return super.dispatchKeyEvent(event);
        }
        // In that mode all other keys pass through unchanged.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }
}
