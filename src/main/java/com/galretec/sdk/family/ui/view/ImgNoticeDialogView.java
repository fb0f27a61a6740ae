/*
 * Shows an image notice described by an MnoticeDao. The image from pUrl is loaded with Glide, and
 * a tap on the image opens dUrl through an ACTION_VIEW intent. fState decides whether the notice
 * can be closed: "0" means closable. All state is static, so one notice exists at a time.
 * showDialog stores the bean, init rebuilds the dialog and every listener around it, and the close
 * and cancel paths clear the reference. A second showDialog overload reuses the same layout as a
 * spinning loading dialog with a title.
 */
package com.galretec.sdk.family.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.CommonUtils;

public class ImgNoticeDialogView {
	public static Dialog dialog;
	private static View view;
	private static Context mContext;
	private static RelativeLayout ic_img_notice_frame;
	private static TextView sdk_notice_title_text;
	private static ImageView icon_img_error_x,icon_notice_img;
	private static MnoticeDao notBean;
	private static LinearLayout img_error_linearlayout;
	/**
	 * notBean must be set before init, because the close-icon visibility and every listener read
	 * it. Both showDialog overloads set it.
	 */
	private static void init(final Context context) {
		mContext = context;
		dialog = new Dialog(context, BayIdUtils.find__style(context, "sdk_customDialog"));
		view = LayoutInflater.from(context).inflate(BayIdUtils.find_layout_id(context,"layout","_sdk_img_notice_dialog"), null);
		ic_img_notice_frame = (RelativeLayout)view.findViewById(BayIdUtils.find__id(context, "ic_img_notice_frame"));
		icon_img_error_x = (ImageView)view.findViewById(BayIdUtils.find__id(context, "icon_img_error_x"));
		img_error_linearlayout = (LinearLayout)view.findViewById(BayIdUtils.find__id(context, "img_error_linearlayout"));
		icon_notice_img = (ImageView)view.findViewById(BayIdUtils.find__id(context, "icon_notice_img"));
		sdk_notice_title_text = (TextView)view.findViewById(BayIdUtils.find__id(context, "sdk_notice_title_text"));
		dialog.setContentView(view);
		
		icon_img_error_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissIfClosable(notBean.getfState());
			}
		});
		img_error_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissIfClosable(notBean.getfState());
			}
		});
		// Only a closable notice shows the close icon. For any other fState both close targets
		// stay wired, but dismissIfClosable ignores their taps.
		if (TextUtils.equals("0", notBean.getfState())) {
			icon_img_error_x.setVisibility(View.VISIBLE);
		}else{
			icon_img_error_x.setVisibility(View.GONE);
		}
		ic_img_notice_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty dUrl makes the image tap do nothing. Otherwise a closable notice
				// is closed first, then the link is opened from mContext, the context that was
				// passed to showDialog.
				if(!TextUtils.isEmpty(notBean.getdUrl())){
					dismissIfClosable(notBean.getfState());
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(notBean.getdUrl());
					intent.setData(content_url);
					mContext.startActivity(intent);
				}
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() { //监听按键
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        	// The search key is always consumed. When fState is not "0", every key is consumed, so
        	// Back cannot close the notice.
        	if (keyCode == KeyEvent.KEYCODE_SEARCH || !TextUtils.equals("0", notBean.getfState())) {
				return true;
			}
        	return false;
        }
	});
		// Back closes a closable notice by cancelling it: the reference goes with it, so the
		// callers' null checks let the next notice show.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface canceled) {
				if (dialog == canceled) {
					dialog = null;
				}
			}
		});
		/**适配**/
		Display d = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.75);
        p.height = (int) (d.getHeight() * 0.75);
        dialog.getWindow().setAttributes(p);
        // The close icon's margins are converted from dp to pixels. Large screens get 18 right and
        // 10 top; other screens get 10 right and keep the layout's top margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon_img_error_x.getLayoutParams();
        if(isPad(mContext)){
        	params.rightMargin = CommonUtils.dip2px(mContext, 18);
        	params.topMargin = CommonUtils.dip2px(mContext, 10);
        }else {
        	params.rightMargin = CommonUtils.dip2px(mContext, 10);
        }
        icon_img_error_x.setLayoutParams(params);
        
		// Glide skips its memory cache and keeps all variants on disk, so each show reads the
		// image from the disk cache or the network, not from memory.
		Glide.with(mContext).load(notBean.getpUrl()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon_notice_img);
	}
	
	/**
	 * Does nothing unless fState is "0". For a closable notice it dismisses the window, cancels it
	 * so the cancel listener fires, and clears the static reference so isShowing reports false.
	 */
	private static void dismissIfClosable(String fState) {
		if (TextUtils.equals("0", fState)) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
	}

	/**
	 * True for large and extra-large screens. The size bits of screenLayout are masked out and
	 * compared with SCREENLAYOUT_SIZE_LARGE, so a normal-size phone gives false.
	 */
	public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
	
	public static void showDialog(Context context, MnoticeDao mbean) {
		try {
			// The old dialog is dismissed before init() overwrites the reference.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			notBean = mbean;
			init(context);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDialog(Context context, boolean cancelable, String msg) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The loading dialog has no notice of its own: its close state follows cancelable.
		notBean = new MnoticeDao();
		notBean.setfState(cancelable ? "0" : "1");
		init(context);

		sdk_notice_title_text.setText(msg);

		if (dialog != null && !dialog.isShowing()) {
			dialog.setCancelable(cancelable);
			// The spin starts on the image frame only when the dialog is about to be shown, and
			// dismissDialog clears it before dropping the reference.
			ic_img_notice_frame.startAnimation(rotaAnimation());
			dialog.show();
		}

	}

	public static void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				ic_img_notice_frame.clearAnimation();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 旋转动画
	public static Animation rotaAnimation() {
		// Spins the view around its own centre from 0 to 355 degrees in 888 ms at constant speed,
		// restarting until the caller clears it.
		RotateAnimation animation = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(888);// 设置动画持续时间
		animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
		animation.setStartOffset(0);// 执行前的等待时间
		animation.setRepeatMode(Animation.RESTART);
		return animation;
	}

	public static boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}
	
}
