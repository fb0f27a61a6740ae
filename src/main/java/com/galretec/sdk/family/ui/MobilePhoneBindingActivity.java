/*
 * Dialog-sized screen for binding a phone number to the stored account. ToActivity passes name,
 * enmobile, mobile and userName extras; name selects the title and hint and where to go after a
 * successful bind. The code link sends a verification request, and its success callback starts a
 * 60-second TimeCount on that link. Submit checks both fields, takes the first stored user's
 * member id and token, and calls bindingMobile. onSuccessBingd re-saves the cached account entry
 * and routes onward by name.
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
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.BingdingIhoneBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.OnBingdingIphonelister;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.TimeCount;

import java.util.ArrayList;

public class MobilePhoneBindingActivity extends Activity implements View.OnClickListener,
        OnBingdingIphonelister, OnRegiterSendCodeListenter {

    Button mBingdingBtnSubmit;

    EditText mSdkBingdingIphone, mSdkBingdingCodeDeid;

    TextView mSdkIphoneNewGetCodeText, bingding_textview,toast_text;

    private LinearLayout icon_new_back;

    private String name;

    private userBiz mBiz;

    /**
     * Created on each successful code send and cancelled in onDestroy when one exists.
     */
    private TimeCount mTime;

    private String EnMobile, Mobile, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_mobile_phone_binding"));
        mBingdingBtnSubmit = (Button) findViewById(BayIdUtils.find__id(this, "bingding_btn_submit"));
        mSdkBingdingIphone = (EditText) findViewById(BayIdUtils.find__id(this, "sdk_bingding_iphone"));
        mSdkBingdingCodeDeid = (EditText) findViewById(BayIdUtils.find__id(this, "sdk_bingding_code_deid"));
        mSdkIphoneNewGetCodeText = (TextView) findViewById(BayIdUtils.find__id(this, "sdk_iphone_new_get_code_text"));
        icon_new_back = (LinearLayout) findViewById(BayIdUtils.find__id(this, "icon_new_back"));
        bingding_textview = (TextView) findViewById(BayIdUtils.find__id(this, "bingding_textview"));
        toast_text=(TextView)findViewById(BayIdUtils.find__id(this, "toast_text"));

        // Extras may be null when the caller did not set them; the TextUtils.equals checks below
        // treat null as not matching.
        name = getIntent().getStringExtra("name");
        EnMobile = getIntent().getStringExtra("enmobile");
        Mobile = getIntent().getStringExtra("mobile");
        userName = getIntent().getStringExtra("userName");

        mBingdingBtnSubmit.setOnClickListener(this);
        icon_new_back.setOnClickListener(this);
        mSdkIphoneNewGetCodeText.setOnClickListener(this);

        Log.e("binding", userName);

        // Any name other than "xiugai", including null, gets the phone-binding title and hint.
        if (!TextUtils.equals(name, "xiugai")) {
            bingding_textview.setText("手机绑定");
            toast_text.setText("请输入需要绑定的手机号码");

        } else {
            bingding_textview.setText("修改密码");
            toast_text.setText("绑定手机号后即可修改密码");
        }
        initView();
    }

    private void initView() {

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 90% or 70% of the screen width depending on BayIdUtils.Configuration, e.g. 1080
        // px gives 972 or 756 px.
        p.width = (int) (d.getWidth() *
                (BayIdUtils.Configuration(this) ? 0.9 : 0.7)); // 宽度设置为屏幕的90%或70%
        getWindow().setAttributes(p); // 设置生效

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTime != null) {
            mTime.cancel();
        }
    }

    @Override
    public void onClick(View v) {

        // A new DialogTostView is made on every click, whichever view was pressed.
        DialogTostView dialogView=new DialogTostView();

        String s = "";
        if (v.getId() == BayIdUtils.find__id(this, "bingding_btn_submit")) {
            if (TextUtils.isEmpty(mSdkBingdingIphone.getText().toString())) {
                // While the static DialogTostView.dialog is non-null, an empty field makes the
                // press return with no new message.
                if (DialogTostView.dialog != null) {
                    return;
                } else {
                    s = "请输入手机号码";
                    dialogView.showDialog(this, s);
                    return;
                }

            }
            // Same check for the code field, done only after the phone number is non-empty.
            if (TextUtils.isEmpty(mSdkBingdingCodeDeid.getText().toString())) {
                if (DialogTostView.dialog != null) {
                    return;
                } else {
                    s = "请输入验证码";
                    dialogView.showDialog(this, s);
                    return;
                }
            }

            // Uses the first stored user; an empty table makes get(0) throw.
            ArrayList<UserBean> bean = SQLiteDB.getInstance(MobilePhoneBindingActivity.this).queryUserBean();
            String me_Id = bean.get(0).getMemberId() + "";
            if (mBiz == null) {
                mBiz = new userBiz(MobilePhoneBindingActivity.this);
            }
            // The result comes back in onSuccessBingd; both field values are sent as typed, with
            // no format check here.
            mBiz.bindingMobile(me_Id, bean.get(0).getUserToken(), mSdkBingdingIphone.getText().toString(),
                    mSdkBingdingCodeDeid.getText().toString(), MobilePhoneBindingActivity.this);
        } else if (v.getId() == BayIdUtils.find__id(this, "sdk_iphone_new_get_code_text")) {

            // Unlike submit, this path shows the message without checking DialogTostView.dialog
            // first.
            if (TextUtils.isEmpty(mSdkBingdingIphone.getText().toString())) {
                s = "请输入手机号码";
                dialogView.showDialog(this, s);
                return;
            }
            sendSms();
        } else if (v.getId() == BayIdUtils.find__id(this, "icon_new_back")) {
            // AccountNumberActivity is opened unless the mobile extra is "gif", null included; the
            // screen finishes in both cases.
            if (!TextUtils.equals("gif", Mobile)) {
                AccountNumberActivity.ToActivity(MobilePhoneBindingActivity.this);
            }
            finish();
        }
    }

    /**
     * Puts the four values under the extra keys onCreate reads; any of them may be null or empty.
     */
    public static void ToActivity(Context mContext, String name, String EnMobile, String Mobile, String userName) {
        Intent mIntent = new Intent(mContext, MobilePhoneBindingActivity.class);
        mIntent.putExtra("name", name);
        mIntent.putExtra("enmobile", EnMobile);
        mIntent.putExtra("mobile", Mobile);
        mIntent.putExtra("userName", userName);

        mContext.startActivity(mIntent);
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        if (mBiz == null) {
            mBiz = new userBiz(this);
        }
        mBiz.sendCode(mSdkBingdingIphone.getText().toString(), "5", this);
    }

    @Override
    public void onSuccess() {
        // 60000 ms in 1000 ms steps drives the countdown on the code link; each successful send
        // makes a new timer.
        mTime = new TimeCount(60000, 1000, mSdkIphoneNewGetCodeText);
        mTime.start();
    }

    @Override
    public void onSuccessBingd(BingdingIhoneBean beans) {

        // The cached password is read before the entry is deleted, so the re-added entry keeps it
        // along with a new timestamp.
        String pwd = SQLiteDB.getInstance(this).cachePassword(Constant.userName);

        Toast.makeText(this, "绑定手机成功", Toast.LENGTH_LONG).show();

        // 删除原来的数据
        SQLiteDB.getInstance(this).DelUserName(Constant.userName, "userName");
        SQLiteDB.getInstance(this).AddCacheName(Constant.userName,
                pwd, BayIdUtils.getTimeStame());

        // "xiugai" goes on to PasswordChangeActivity with the numbers from the response; "sss" and
        // "zq" just finish; any other name, including null, opens AccountNumberActivity.
        if (TextUtils.equals(name, "xiugai")) {
            PasswordChangeActivity.ToActivity(MobilePhoneBindingActivity.this, beans.getEnMobile(),
                    beans.getMobile(), userName);
        } else if (!TextUtils.equals(name, "sss")) {
            if (!TextUtils.equals(name, "zq")) {
                AccountNumberActivity.ToActivity(MobilePhoneBindingActivity.this);
            }

        }
        finish();
    }

}
