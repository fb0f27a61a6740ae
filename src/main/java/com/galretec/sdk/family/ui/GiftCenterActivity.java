/*
 * Shows a window with login and register tabs and a close control. Tapping a tab moves the
 * underline and highlight color to that tab; tapping the close control finishes the screen.
 * onCreate inflates the layout and finds every view through BayIdUtils by resource name instead of
 * generated ids. It then sets this activity as the click listener for the two tab rows and the
 * close control. Last, it narrows the window to a share of the screen width.
 */
package com.galretec.sdk.family.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretec.sdk.family.ui.adapter.CFragmentPagerAdapter;
import com.galretec.sdk.family.ui.view.IndexViewPager;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftCenterActivity extends FragmentActivity implements View.OnClickListener {

    IndexViewPager mLoginViewPage;

    LinearLayout mUserLoginLinear;

    LinearLayout mUserReisterLinear;

    TextView mLoginText;

    View mLoginTextLine;

    TextView mRegisterText;

    View mRegisterLine;

    LinearLayout msdkNoticeErrorImg;

    private List<Fragment> mFragment =
            new ArrayList<Fragment>();

    private CFragmentPagerAdapter mCFragmentPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are found by their string names while the app runs, so each name here must
        // match a resource name exactly.
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_gift_conter"));
        mLoginViewPage = (IndexViewPager) findViewById(BayIdUtils.find__id(this, "view_pager"));
        mUserLoginLinear = (LinearLayout) findViewById(BayIdUtils.find__id(this, "user_login_text"));
        mUserReisterLinear = (LinearLayout) findViewById(BayIdUtils.find__id(this, "user_register_text"));
        msdkNoticeErrorImg = (LinearLayout) findViewById(BayIdUtils.find__id(this, "sdk_notice_error_img"));

        mLoginText = (TextView) findViewById(BayIdUtils.find__id(this, "login_text"));
        mLoginTextLine = findViewById(BayIdUtils.find__id(this, "line_login"));

        mRegisterText = (TextView) findViewById(BayIdUtils.find__id(this, "register_text"));
        mRegisterLine = findViewById(BayIdUtils.find__id(this, "line_register"));
        mUserLoginLinear.setOnClickListener(this);
        mUserReisterLinear.setOnClickListener(this);
        msdkNoticeErrorImg.setOnClickListener(this);
        // Resizing comes after all views are bound and the listeners are set.
        initView();
    }

    /**
     * Static launcher. The intent carries no new-task flag, so a Context that is not an Activity
     * may not be able to start it.
     */
    public static void ToActivity(Context ct) {
        Intent gift = new Intent(ct, GiftCenterActivity.class);
        ct.startActivity(gift);
    }

    /**
     * Sizes the window relative to the screen width.
     */
    private void initView() {

        // 获取屏幕宽度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 获取当前Activity的布局属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 按屏幕宽度的百分比设置当前Activity的宽度
        if (BayIdUtils.Configuration(this)) {
            // The share of the screen depends on BayIdUtils.Configuration: for example, a
            // 1080-pixel-wide display gives 972 at 90% or 756 at 70%, and the cast truncates any
            // fraction.
            lp.width = (int) (display.getWidth() * 0.90); // 宽度为屏幕的90%
        } else {
            lp.width = (int) (display.getWidth() * 0.70); // 宽度为屏幕的70%
        }

        // Only the height is logged; lp.height is left as it was.
        Log.e("a--------------a", "------" + display.getHeight());

        // 改变Activity的布局属性
        getWindow().setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        // Ids are looked up again on each click and compared with an if-chain, because ids found
        // by name are not compile-time constants that a switch could use.
        if (v.getId() == BayIdUtils.find__id(this, "user_login_text")) {
            mLoginTextLine.setVisibility(View.VISIBLE);
            // The other tab's underline is set to INVISIBLE rather than GONE, so it keeps its
            // space and the tabs do not shift.
            mRegisterLine.setVisibility(View.INVISIBLE);
            mLoginText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "navigation_bg_color")));
            mRegisterText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "font_999999")));

        } else if (v.getId() == BayIdUtils.find__id(this, "user_register_text")) {
            mLoginTextLine.setVisibility(View.INVISIBLE);
            mRegisterLine.setVisibility(View.VISIBLE);
            mLoginText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "font_999999")));
            mRegisterText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "navigation_bg_color")));

        } else if (v.getId() == BayIdUtils.find__id(this, "sdk_notice_error_img")) {
            // Closes the window without setting a result.
            finish();
        }

    }

}
