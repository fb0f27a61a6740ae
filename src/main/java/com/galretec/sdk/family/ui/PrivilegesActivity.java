/*
 * Shows a narrowed window with a close button and an image that opens, in another app, the URL
 * that ToActivity passed in.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.DeviceUtils;

public class PrivilegesActivity extends Activity implements View.OnClickListener {

	Button   bim_img_xxxxx   ;
	ImageView   priv_btn_ljlq   ;
	String mUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_privileges"));
		
		bim_img_xxxxx = (Button) findViewById(BayIdUtils.find__id(this, "bim_img_xxxxx"));
		priv_btn_ljlq = (ImageView) findViewById(BayIdUtils.find__id(this, "priv_btn_ljlq"));
		bim_img_xxxxx.setOnClickListener(this);
		priv_btn_ljlq.setOnClickListener(this);
		// The URL comes only from the "murl" extra set by ToActivity; it is read once here and
		// used when the image is clicked.
		mUrl = getIntent().getStringExtra("murl");
		initView();
	}
	
	public static void ToActivity(Context mContext,String url){
		Intent mIntent = new Intent(mContext, PrivilegesActivity.class);
		mIntent.putExtra("murl", url);
		mContext.startActivity(mIntent);
	}

	/**
	 * Sets the window width to a share of the display width: 0.9 when DeviceUtils.Configuration
	 * returns true, else 0.7. On a 1080-pixel display that gives 972 or 756 pixels; the int cast
	 * drops any fraction.
	 */
	private void initView() {
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		if(DeviceUtils.Configuration(this)){
			p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		}else{
			p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		}
		getWindow().setAttributes(p); // 设置生效
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==BayIdUtils.find__id(this, "bim_img_xxxxx")) {
			finish();
		}else if (v.getId()==BayIdUtils.find__id(this, "priv_btn_ljlq")) {
			// Hands the URL to whichever app handles ACTION_VIEW, then finishes so that coming
			// back does not show this screen again.
			Intent intent = new Intent();        
	         intent.setAction("android.intent.action.VIEW");    
	         Uri content_url = Uri.parse(mUrl);   
	         intent.setData(content_url);   
	         startActivity(intent);
	         finish();
		}
	}

}
