/*
 * Lists the signed-in member's coupons under three tabs: unused, used and expired. On creation it
 * requests status "0" for the first stored user. Each tab tap highlights that tab's underline and
 * label, records the tab in mType and requests the tab's status. Every response lands in
 * onSuccessVoucherLister, which replaces the list adapter and passes it mType, so mType is set
 * before each request goes out. Tapping the top bar closes the screen.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.VoucherBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.adapter.MyVoucherAdapter;
import com.galretec.sdk.intfase.onVoucherLister;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;

public class MyMyVoucherActivity  extends Activity implements View.OnClickListener ,onVoucherLister{
    RelativeLayout mWebTop;
    LinearLayout layout_wei_01;
    LinearLayout layout_yi_01;
    LinearLayout layout_yigq_01;
    
    View view_01;
	View view_02;
	View view_03;
	
	TextView text_01;
	TextView text_02;
	TextView text_03;
	
	userBiz mBiz;
	/**
	 * Read once in onCreate and reused for every tab request; element 0 is taken as the current
	 * user.
	 */
	ArrayList<UserBean> mUser;
	ListView voucher_listview;
	MyVoucherAdapter myVoucherAdapter;
	/**
	 * 跳转
	 */
	public static void Toactivity(Context context) {
		Intent intent=new Intent(context,MyMyVoucherActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Tab marker handed to the adapter: 1, 2 or 3 for unused, used and expired. It is always one
	 * higher than the status string sent to myCoupon, so the used tab (2) requests status "1". It
	 * starts at 1 to match the initial status "0" request.
	 */
	int mType=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(MyMyVoucherActivity.this,"layout" ,"activity_my_voucher"));
		mWebTop=(RelativeLayout) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "web_top"));
		layout_wei_01=(LinearLayout) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "layout_wei_01"));
		layout_yi_01=(LinearLayout) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "layout_yi_01"));
		layout_yigq_01=(LinearLayout) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "layout_yigq_01"));
		view_01=this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "view_01"));
		view_02=this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "view_02"));
		view_03=this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "view_03"));
		text_01=(TextView) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "text_01"));
		text_02=(TextView) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "text_02"));
		text_03=(TextView) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "text_03"));
		voucher_listview=(ListView) this.findViewById(BayIdUtils.find__id(MyMyVoucherActivity.this, "voucher_listview"));
		
		layout_yigq_01.setOnClickListener(this);
		layout_yi_01.setOnClickListener(this);
		layout_wei_01.setOnClickListener(this);
		
		
		mBiz=new userBiz(MyMyVoucherActivity.this);
		mUser=SQLiteDB.getInstance(MyMyVoucherActivity.this).queryUserBean();
		// Requires at least one stored user row, because get(0) throws on an empty table. This
		// first request matches the unused tab, which mType already marks.
		mBiz.myCoupon(mUser.get(0).getMemberId()+"", 0+"", this);
		mWebTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==BayIdUtils.find__id(MyMyVoucherActivity.this,"web_back" )){//后退  
			finish();
		}else if(v.getId()==layout_wei_01.getId()){//未使用
			view_01.setVisibility(View.VISIBLE);
			view_02.setVisibility(View.GONE);
			mType=1;
			view_03.setVisibility(View.GONE);
			text_01.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "voucher_red")));
			text_02.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "font_FF666666")));
			text_03.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "font_FF666666")));
			mBiz.myCoupon(mUser.get(0).getMemberId()+"", 0+"", this);
		}else if(v.getId()==layout_yi_01.getId()){//已使用
			view_01.setVisibility(View.GONE);
			view_02.setVisibility(View.VISIBLE);
			view_03.setVisibility(View.GONE);
			mType=2;
			text_01.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "font_FF666666")));
			text_02.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "voucher_red")));
			text_03.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "font_FF666666")));
			mBiz.myCoupon(mUser.get(0).getMemberId()+"", 1+"", this);
		}else if(v.getId()==layout_yigq_01.getId()){//已过期
			view_01.setVisibility(View.GONE);
			view_02.setVisibility(View.GONE);
			mType=3;
			view_03.setVisibility(View.VISIBLE);
			text_01.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "font_FF666666")));
			text_02.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "font_FF666666")));
			text_03.setTextColor(getResources().getColor(BayIdUtils.find__color(MyMyVoucherActivity.this, "voucher_red")));
			// Status "2" paired with mType 3 selects the expired list.
			mBiz.myCoupon(mUser.get(0).getMemberId()+"", 2+"", this);
		}
	}
	@Override
	public void onSuccessVoucherLister(VoucherBean mVoucherBean) {
		 // A new adapter is built for each response instead of updating the old one. It uses
		 // whatever mType holds when the response arrives, which is the most recently tapped tab.
		 myVoucherAdapter=new MyVoucherAdapter(MyMyVoucherActivity.this, mVoucherBean.getCouponList(), mType);
		 voucher_listview.setAdapter(myVoucherAdapter);
	}
}
