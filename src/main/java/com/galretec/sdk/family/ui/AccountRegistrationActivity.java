/*
 * Screen for registering an account with a user name and password, plus an optional invite code.
 * initView resolves its views by name through BayIdUtils, routes their clicks to onClick, and
 * shows or hides the agreement block and the invite-code row from the Constant switches. A valid
 * submit passes the fields to userBiz.oneRegister with this activity as the listener.
 * onLoginSuccess then replaces the stored user in SQLiteDB, informs FuseManager's login listener,
 * shows the float popup, caches the credentials and requests a notice, finishing when that request
 * answers. The other buttons move to the login, phone-registration or protocol screens.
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
import android.view.View;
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
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.intfase.OnNoticeOpen;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AccountRegistrationActivity extends Activity implements View.OnClickListener, onEloginlistenter {
    EditText edit_yaoqingma;
    LinearLayout getAgreementSwitch;
    ImageView icon_app_login_eye;
    LinearLayout icon_new_back;
    TextView id_reither_ss;
    ImageView img_dele;
    RelativeLayout layout_yaoqingma;
    TextView login_iphone_register;
    EditText login_one_register_user;
    /**
     * Created only on a submit that passes validation; onLoginSuccess requests the notice only
     * when it is non-null.
     */
    userBiz mBiz;
    EditText register_one_passw;
    Button register_one_sumit_btn;
    View view_yzm_one;
    /**
     * Toggled by the eye icon; false means the password field is masked.
     */
    boolean mShowPwd = false;

    public static void ToActivity(Context context) {
        context.startActivity(new Intent(context, AccountRegistrationActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by resource name at run time through BayIdUtils.
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_account_registration"));
        initView();
    }

    public void initView() {
        this.icon_new_back = (LinearLayout) findViewById(BayIdUtils.find__id(this, "icon_new_back"));
        this.img_dele = (ImageView) findViewById(BayIdUtils.find__id(this, "img_dele"));
        this.login_one_register_user = (EditText) findViewById(BayIdUtils.find__id(this, "login_one_register_user"));
        this.getAgreementSwitch = (LinearLayout) findViewById(BayIdUtils.find__id(this, "getAgreementSwitch"));
        this.register_one_passw = (EditText) findViewById(BayIdUtils.find__id(this, "register_one_passw"));
        this.icon_app_login_eye = (ImageView) findViewById(BayIdUtils.find__id(this, "icon_app_login_eye"));
        this.id_reither_ss = (TextView) findViewById(BayIdUtils.find__id(this, "id_reither_ss"));
        this.login_iphone_register = (TextView) findViewById(BayIdUtils.find__id(this, "login_iphone_register"));
        this.register_one_sumit_btn = (Button) findViewById(BayIdUtils.find__id(this, "register_one_sumit_btn"));
        this.layout_yaoqingma = (RelativeLayout) findViewById(BayIdUtils.find__id(this, "layout_yaoqingma"));
        // The invite-code field is looked up inside its row, so the row must exist in the layout
        // even when it is hidden below.
        this.edit_yaoqingma = (EditText) this.layout_yaoqingma.findViewById(BayIdUtils.find__id(this, "edit_yaoqingma"));
        this.icon_new_back.setOnClickListener(this);
        this.img_dele.setOnClickListener(this);
        this.icon_app_login_eye.setOnClickListener(this);
        this.id_reither_ss.setOnClickListener(this);
        this.login_iphone_register.setOnClickListener(this);
        this.register_one_sumit_btn.setOnClickListener(this);
        // Only the exact value "0" hides the agreement block; any other value, null included,
        // shows it.
        if (TextUtils.equals(Constant.getAgreementSwitch, "0")) {
            this.getAgreementSwitch.setVisibility(View.GONE);
        } else {
            this.getAgreementSwitch.setVisibility(View.VISIBLE);
        }
        // Same rule for the invite-code row; even when it is hidden, its field's text is still
        // sent on submit.
        if (TextUtils.equals(Constant.inviteSwitch, "0")) {
            this.layout_yaoqingma.setVisibility(View.GONE);
        } else {
            this.layout_yaoqingma.setVisibility(View.VISIBLE);
        }
        this.login_one_register_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int befor, int count) {
                // The clear button is only shown while the account field has text
                if (TextUtils.isEmpty(s)) {
                    AccountRegistrationActivity.this.img_dele.setVisibility(View.GONE);
                } else {
                    AccountRegistrationActivity.this.img_dele.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back returns to the login screen and finishes this one so it does not stay underneath.
        if (v.getId() == BayIdUtils.find__id(this, "icon_new_back")) {
            newLoginActivity.ToActivity(this);
            finish();
            return;
        }
        // Clears both the account and the password, not only the account field the button sits
        // beside.
        if (v.getId() == BayIdUtils.find__id(this, "img_dele")) {
            this.login_one_register_user.setText("");
            this.register_one_passw.setText("");
            return;
        }
        if (v.getId() == BayIdUtils.find__id(this, "icon_app_login_eye")) {
            if (this.mShowPwd) {
                this.icon_app_login_eye.setBackgroundResource(BayIdUtils.find__drawable(this, "icon_app_login_eye"));
                // The text class with the password variation masks the characters again.
                this.register_one_passw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.mShowPwd = false;
                return;
            }
            this.icon_app_login_eye.setBackgroundResource(BayIdUtils.find__drawable(this, "icon_app_login_eye_two"));
            // Only the visible-password variation is set, so the typed characters are shown.
            this.register_one_passw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.mShowPwd = true;
            return;
        }
        // The protocol screen opens on top, while switching to phone registration below also
        // finishes this screen.
        if (v.getId() == BayIdUtils.find__id(this, "id_reither_ss")) {
            UserProtocolActivity.ToActivity(this);
            return;
        }
        if (v.getId() == BayIdUtils.find__id(this, "login_iphone_register")) {
            newReigterActivity.ToActivity(this);
            finish();
        } else if (v.getId() == BayIdUtils.find__id(this, "register_one_sumit_btn")) {
            DialogTostView dTost = new DialogTostView();
            // The shared dialog reference is cleared first so that a prompt is shown for each
            // failed submit.
            DialogTostView.dialog = null;
            // An empty account is reported before an empty password, so only the first missing
            // field is prompted.
            if (TextUtils.isEmpty(this.login_one_register_user.getText().toString())) {
                if (DialogTostView.dialog != null) {
                    return;
                }
                dTost.showDialog(this, "请输入账号名称");
            } else if (TextUtils.isEmpty(this.register_one_passw.getText().toString())) {
                if (DialogTostView.dialog != null) {
                    return;
                }
                dTost.showDialog(this, "请输入密码");
            } else {
                // A new userBiz is made for each valid submit; the reply comes back to
                // onLoginSuccess or onLoginError through this activity as the listener.
                this.mBiz = new userBiz(this);
                this.mBiz.oneRegister(this.login_one_register_user.getText().toString(), this.register_one_passw.getText().toString(), this.edit_yaoqingma.getText().toString(), this);
            }
        }
    }

    /**
     * Called after registration succeeds; this flow treats the new account as logged in.
     */
    @Override
    public void onLoginSuccess(UserBean userBean) {
        // deleDate runs before svae writes the new user, so the save is the last write of user
        // data.
        SQLiteDB.getInstance(this).deleDate();
        FuseManager.getInstance();
        // getInstance is called before the static listener is used; onSdkLoginListener must be set
        // before registration completes.
        FuseManager.onSdkLoginListener.onLoginSuccess(userBean);
        SQLiteDB.getInstance(this).svae(userBean);
        // The login saved with the password is the mobile number when present, otherwise the user
        // name: a user with no mobile and the name "abc" is stored under "abc".
        String user_phone = userBean.getMobile();
        if (TextUtils.isEmpty(user_phone)) {
            user_phone = userBean.getUserName();
        }
        SQLiteDB.getInstance(this).insertNamePassword(user_phone, this.register_one_passw.getText().toString());
        FloatPopup.getInstance().show();
        // The typed account name is added to the name cache with a timestamp only when it is not
        // already there, so repeat registrations do not duplicate it.
        if (!SQLiteDB.getInstance(this).isUserName(this.login_one_register_user.getText().toString())) {
            SQLiteDB.getInstance(this).AddCacheName(this.login_one_register_user.getText().toString(), this.register_one_passw.getText().toString(), BayIdUtils.getTimeStame());
        }
        if (this.mBiz != null) {
            this.mBiz.noticeOpen(String.valueOf(userBean.getMemberId()), "0", new OnNoticeOpen() {
                @Override
                public void OnNoticeSuccess(final MnoticeDao notBean) {
                    // A non-zero delay schedules the notice instead of showing it now: with the
                    // delay "30", the task first fires after 30000 ms and then every 30000 ms,
                    // each time posting message what=1 with the notice to shApplication.handler.
                    if (!TextUtils.equals(notBean.getDelayTime(), "0")) {
                        // The Timer is shared app-wide and created once; any earlier task is
                        // cancelled so that only one notice task stays scheduled.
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
                        // The delay is parsed as whole seconds and multiplied by 1000 in int
                        // arithmetic; a non-numeric value makes parseInt throw.
                        shApplication.timer.schedule(shApplication.task, Integer.parseInt(notBean.getDelayTime()) * 1000, Integer.parseInt(notBean.getDelayTime()) * 1000);
                    } else if (TextUtils.equals("0", notBean.getnType())) {
                        if (NoticeDialogView.dialog == null) {
                            // The dialog uses the context held by FuseManager, since this activity
                            // finishes right after.
                            NoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notBean);
                        }
                    } else {
                        if (ImgNoticeDialogView.dialog == null) {
                            ImgNoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notBean);
                        }
                    }
                    // The activity finishes on both notice outcomes.
                    AccountRegistrationActivity.this.finish();
                }

                @Override
                public void OnNoticeError() {
                    AccountRegistrationActivity.this.finish();
                }
            });
        }
    }

    /**
     * Registration errors are not reported here, so the form stays open for another try.
     */
    @Override
    public void onLoginError(String msg) {
    }
}
