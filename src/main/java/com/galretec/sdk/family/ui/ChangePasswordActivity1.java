/*
 * Runs the first step of a password reset, where the user types an account name. Submit sends that
 * name to forgotPwdCheckUsername when the field has text, and shows a dialog when it is empty. On
 * success, the returned enMobile and deMobile and the typed name go to ChangePasswordActivity.
 * Back returns to the login screen, and the keyboard's Done key hides the soft keyboard.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.ChangePasswrordUserNameBean;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.ChangePasswroidUserNameListenter;
import com.galretec.sdk.utils.BayIdUtils;

public class ChangePasswordActivity1 extends Activity implements View.OnClickListener, ChangePasswroidUserNameListenter {
    private EditText mLoginOneRegisterUser;
    private Button mLoginBtnSubmit;
    private userBiz mBiz;
    private LinearLayout icon_new_back;
    public static void ToActivity(Context context){
        final Intent mIntent = new Intent(context,ChangePasswordActivity1.class) ;
        context.startActivity(mIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BayIdUtils.find_layout_id(this,"layout","activity_change_password1")) ;

        mLoginBtnSubmit = (Button) findViewById(BayIdUtils.find__id(this,"login_btn_submit")) ;//提交
        mLoginOneRegisterUser = (EditText) findViewById(BayIdUtils.find__id(this,"login_one_register_user")) ;//用户名输入
        icon_new_back = (LinearLayout) findViewById(BayIdUtils.find__id(this,"icon_new_back")) ;
        mLoginBtnSubmit.setOnClickListener(this);
        mLoginOneRegisterUser.setOnClickListener(this);
        icon_new_back.setOnClickListener(this);
        // On the Done action the keyboard is hidden and true consumes the event; any other action
        // returns false so default handling goes on.
        mLoginOneRegisterUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // When the input method isn't active, nothing is hidden and the method falls
                    // through to return false.
                    if (imm.isActive()) {

                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });

        initView();
    }
    /**
     * Same sizing rule as the next step: 0.9 of display width in the true branch, 0.7 otherwise,
     * so a 1000-pixel display gives 900 or 700.
     */
    private void initView() {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        if (BayIdUtils.Configuration(this)) {
            //横屏
            mParams.width = (int) (mDisplay.getWidth() * 0.9);
        } else {
            //竖屏
            mParams.width = (int) (mDisplay.getWidth() * 0.7);
        }

        getWindow().setAttributes(mParams);
    }

    @Override
    public void onClick(View v) {
        DialogTostView sdkTostView = new DialogTostView();
        if (v.getId()==BayIdUtils.find__id(this,"login_btn_submit")) {
            // isNotEmpty is true when the field has text, so this branch makes the request.
            if (isNotEmpty(mLoginOneRegisterUser.getText().toString())) {
                // A fresh userBiz is built on every submit, and the result arrives through
                // onSuccess on this activity.
                mBiz = new userBiz(this);
                mBiz.forgotPwdCheckUsername(mLoginOneRegisterUser.getText().toString(), this);
            } else {
                // A dialog already held in the static DialogTostView.dialog field blocks a new
                // one, so the click just returns.
                if (DialogTostView.dialog != null) {
                    return;
                }
                sdkTostView.showDialog(this, "手机号不能为空！");
            }
        }  else if (v.getId()==BayIdUtils.find__id(this,"icon_new_back")) {
            newLoginActivity.ToActivity(this) ;
            finish();
        }
    }
    /**
     * Returns true when the text is not empty.
     * */
    public boolean isNotEmpty(String string) {
        // TextUtils.isEmpty counts both null and "" as empty, so either gives false.
        if (TextUtils.isEmpty(string)) {
            return false;
        } else {
            return true;
        }
    }
    @Override
    public void onSuccess(ChangePasswrordUserNameBean data) {
        // The user name is read from the field again at callback time rather than saved at submit.
        ChangePasswordActivity.ToActivity(this,data.getEnMobile() , data.getDeMobile(), mLoginOneRegisterUser.getText().toString());
        finish();

    }


}
