/*
 * Shows login and registration as two swipeable pages in a window narrower than the screen, with
 * two tab headers that switch the page and restyle themselves. init sizes the window, builds the
 * fragment list for CFragmentPagerAdapter and wires the listeners. The page-change listener
 * resizes the pager to the height of the selected page. The back key is swallowed, so this screen
 * cannot be dismissed with it.
 */
package com.galretec.sdk.family.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretec.sdk.family.ui.adapter.CFragmentPagerAdapter;
import com.galretec.sdk.family.ui.fragment.LoginFragment;
import com.galretec.sdk.family.ui.fragment.RegisterFragment;
import com.galretec.sdk.family.ui.view.IndexViewPager;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;
import java.util.List;

public class loginActivity extends FragmentActivity implements View.OnClickListener  {
	IndexViewPager mLoginViewPage;
	private List<Fragment> mFragment = new ArrayList<Fragment>();
	private CFragmentPagerAdapter mCFragmentPagerAdapter;

	TextView mLoginText, mRegisterText;
	View mLoginTextLine, mRegisterLine;

	LinearLayout mUserReisterLinear, mUserLoginLinear;

	private String mLoginTpye;

    /**
     * The type travels in the Intent under the key "loginType".
     */
    public static void ToActivity(Context context, String type) {
        Intent intent = new Intent(context, loginActivity.class);
        intent.putExtra("loginType", type);
        context.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_login"));
		init();
	}

	private void init() {

		Display dm = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the window width to a fraction of the display width: 90% when
		// BayIdUtils.Configuration returns true, otherwise 70%, so a 1080-pixel display gives 972
		// or 756 pixels.
		if(BayIdUtils.Configuration(this)) {
			lp.width = (int) (dm.getWidth() * 0.9);
		} else {
			lp.width = (int) (dm.getWidth() * 0.7);
		}
		getWindow().setAttributes(lp);

		mLoginViewPage = (IndexViewPager) findViewById(BayIdUtils.find__id(this, "view_pager"));
		mUserLoginLinear = (LinearLayout) findViewById(BayIdUtils.find__id(this, "user_login_text"));
		mUserReisterLinear = (LinearLayout)findViewById(BayIdUtils.find__id(this, "user_register_text"));

		mLoginText = (TextView) findViewById(BayIdUtils.find__id(this, "login_text"));
		mLoginTextLine = findViewById(BayIdUtils.find__id(this, "line_login"));

		mRegisterText = (TextView) findViewById(BayIdUtils.find__id(this, "register_text"));
		mRegisterLine = findViewById(BayIdUtils.find__id(this, "line_register"));

		// The list order fixes the page indexes that onClick relies on: 0 is login and 1 is
		// register.
		mFragment.add(new LoginFragment());
		mFragment.add(new RegisterFragment());

		mCFragmentPagerAdapter = new CFragmentPagerAdapter(
				getSupportFragmentManager(), mFragment);
		mLoginViewPage.setAdapter(mCFragmentPagerAdapter);
		mUserLoginLinear.setOnClickListener(this);
		mUserReisterLinear.setOnClickListener(this);
		mLoginViewPage
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// Copies the measured height of the child at the selected position into
						// the pager's layout params, so the pager fits the current page; the cast
						// requires the pager's parent to be a LinearLayout.
						mLoginViewPage.setCurrentItem(position);
						//动态控制ViewPager高度
						//获取当前view
						 View view = mLoginViewPage.getChildAt(position);
						 int newHeight = view.getMeasuredHeight();
						 LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoginViewPage
						 .getLayoutParams();
						//修改设置新的高度
						 params.height = newHeight;
						
						 mLoginViewPage.setLayoutParams(params);
					}
				});
		// Starts on the login page.
		mLoginViewPage.setCurrentItem(0);

	}

	@Override
	public void onClick(View view) {
		 // Each tab selects its page, shows its own underline, hides the other one and swaps the
		 // two text colours; swiping changes only the page, not this styling.
		 if (view.getId() == BayIdUtils.find__id(this, "user_login_text")) {
			 mLoginViewPage.setCurrentItem(0);
			 mLoginTextLine.setVisibility(View.VISIBLE);
			 mRegisterLine.setVisibility(View.INVISIBLE);
			 mLoginText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "navigation_bg_color")));
			 mRegisterText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "font_999999")));
		}else if(view.getId() == BayIdUtils.find__id(this, "user_register_text")) {
			mLoginViewPage.setCurrentItem(1);
			 mLoginTextLine.setVisibility(View.GONE);
			 mRegisterLine.setVisibility(View.VISIBLE);
			 mLoginText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "font_999999")));
			 mRegisterText.setTextColor(getResources().getColor(BayIdUtils.find__color(this, "navigation_bg_color")));
		}
	}

	
	
	/**
	 * Every back key event, both down and up, is consumed here, before onKeyDown or onBackPressed
	 * can see it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		
	}

}
