/*
 * Dialog-sized screen that binds a mobile number to the logged-in account. It receives a
 * fuseopenBean holding a title, an explanation and a value that is highlighted within that
 * explanation. The code button checks the number and calls userBiz.sendCode, and its onSuccess
 * starts a 60-second countdown. The bind button checks both the number and the code, then calls
 * userBiz.bindingMobile with the first stored user's id and token. On a successful bind, the
 * cached name entry is rewritten with its password and the privileges screen opens with the
 * returned URL.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.BingdingIhoneBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.fuseopenBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.OnBingdingIphonelister;
import com.galretec.sdk.intfase.OnRegiterSendCodeListenter;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.BindTimeCount;
import com.galretec.sdk.utils.DeviceUtils;
import com.galretec.sdk.utils.RegExpUtil;

import java.util.ArrayList;

public class BackgroundMobilePhoneBindingActivity extends Activity implements View.OnClickListener, OnBingdingIphonelister, OnRegiterSendCodeListenter {
    EditText background_editext;
    /**
     * Read from the "bean" extra; initView calls its getters directly, so callers must pass a bean
     * whose title and explanation are set.
     */
    fuseopenBean bean;
    TextView bim_bmExplain;
    TextView bim_bmTitle;
    Button bim_img_xxxxx;
    Button bim_yzm_btn;
    ImageView btn_ljbd;
    EditText edit_yzm;
    private userBiz mBiz;
    BindTimeCount mTime;

    /**
     * The bean travels as a Serializable extra under "bean" and is read back in initView.
     */
    public static void ToActivity(Context context, fuseopenBean bean) {
        Intent intent = new Intent(context, BackgroundMobilePhoneBindingActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_background_mobile_phone_binding"));
        this.bim_img_xxxxx = (Button) findViewById(BayIdUtils.find__id(this, "bim_img_xxxxx"));
        this.bim_yzm_btn = (Button) findViewById(BayIdUtils.find__id(this, "bim_yzm_btn"));
        this.background_editext = (EditText) findViewById(BayIdUtils.find__id(this, "background_editext"));
        this.btn_ljbd = (ImageView) findViewById(BayIdUtils.find__id(this, "btn_ljbd"));
        this.edit_yzm = (EditText) findViewById(BayIdUtils.find__id(this, "edit_yzm"));
        this.bim_bmTitle = (TextView) findViewById(BayIdUtils.find__id(this, "bim_bmTitle"));
        this.bim_bmExplain = (TextView) findViewById(BayIdUtils.find__id(this, "bim_bmExplain"));
        initView();
    }

    private void initView() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 90% of the display when DeviceUtils.Configuration returns true, else 70%: on a
        // display 1080 px wide, that is 972 px or 756 px.
        if (DeviceUtils.Configuration(this)) {
            lp.width = (int) (d.getWidth() * 0.9d);
        } else {
            lp.width = (int) (d.getWidth() * 0.7d);
        }
        getWindow().setAttributes(lp);
        this.mBiz = new userBiz(this);
        this.bean = (fuseopenBean) getIntent().getSerializableExtra("bean");
        this.bim_img_xxxxx.setOnClickListener(this);
        this.bim_yzm_btn.setOnClickListener(this);
        this.btn_ljbd.setOnClickListener(this);
        // An empty title or explanation keeps the text from the layout.
        if (!this.bean.getBmTitle().isEmpty()) {
            this.bim_bmTitle.setText(this.bean.getBmTitle());
        }
        if (!this.bean.getBmExplain().isEmpty()) {
            this.bim_bmExplain.setText(matcherSearchText(getResources().getColor(BayIdUtils.find__color(this, "title_bm_color")), this.bean.getBmExplain(), this.bean.getBmValue()));
        }
    }

    @Override
    public void onClick(View v) {
        DialogTostView dtost = new DialogTostView();
        // The shared dialog reference is cleared so that each validation failure shows a new
        // prompt.
        DialogTostView.dialog = null;
        if (v.getId() == BayIdUtils.find__id(this, "bim_img_xxxxx")) {
            // Closing lowers the global Constant.bmTips_count but never below 0: 2 becomes 1, and
            // 0 stays 0.
            if (Constant.bmTips_count > 0) {
                Constant.bmTips_count--;
            }
            finish();
        } else if (v.getId() == BayIdUtils.find__id(this, "bim_yzm_btn")) {
            if (RegExpUtil.isMobileNumber(this.background_editext.getText().toString())) {
                // The number and the literal "5" go to sendCode, and success returns to onSuccess.
                this.mBiz.sendCode(this.background_editext.getText().toString(), "5", this);
            } else {
                dtost.showDialog(this, "请输入正确的手机号");
            }
        } else if (v.getId() == BayIdUtils.find__id(this, "btn_ljbd")) {
            if (!RegExpUtil.isMobileNumber(this.background_editext.getText().toString())) {
                dtost.showDialog(this, "请输入正确的手机号！");
            } else if (this.edit_yzm.getText().toString().isEmpty()) {
                dtost.showDialog(this, "验证码不能为空！");
            } else {
                // Takes the first stored user, so a logged-in user must already be saved in
                // SQLiteDB.
                ArrayList<UserBean> userLogin = SQLiteDB.getInstance(this).queryUserBean();
                String memberId = String.valueOf(userLogin.get(0).getMemberId());
                String userToken = userLogin.get(0).getUserToken();
                String password = SQLiteDB.getInstance(this).cachePassword(Constant.userName);
                this.mBiz.bindingMobile(memberId, userToken, this.background_editext.getText().toString(),
                        this.edit_yzm.getText().toString(), this);
            }
        }
    }

    @Override
    public void onSuccess() {
        // Starts the 60 second countdown on the send-code button
        this.mTime = new BindTimeCount(60000L, 1000L, this.bim_yzm_btn);
        this.mTime.start();
    }

    @Override
    public void onSuccessBingd(BingdingIhoneBean bean) {
        // The password is read before the name entry is deleted so that it can be written back
        // with a fresh timestamp.
        String pass = SQLiteDB.getInstance(this).cachePassword(Constant.userName);
        Toast.makeText(this, "绑定手机成功", Toast.LENGTH_LONG).show();
        SQLiteDB.getInstance(this).DelUserName(Constant.userName, "userName");
        SQLiteDB.getInstance(this).AddCacheName(Constant.userName, pass, BayIdUtils.getTimeStame());
        // The returned jump URL opens the privileges screen, and this screen closes.
        PrivilegesActivity.ToActivity(this, bean.getJumpUrl());
        finish();
    }

    // Colours the first occurrence of KeyWords inside string
    public static CharSequence matcherSearchText(int color, String string, String KeyWords) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // A missing keyword gives -1 and no span; for "bind now" with "now", start is 5 and
        // characters 5 to 8, end exclusive, are coloured.
        int start = string.indexOf(KeyWords);
        if (start != -1) {
            builder.setSpan(new ForegroundColorSpan(color), start, KeyWords.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
