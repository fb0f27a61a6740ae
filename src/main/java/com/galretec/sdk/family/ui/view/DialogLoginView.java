/*
 * Shows one modal message dialog at a time, held in static fields, with two buttons. One button
 * only closes the dialog; the other opens the password screen through ChangePasswordActivity1 and
 * finishes the calling Activity. Each showDialog call dismisses any visible dialog, rebuilds the
 * views in init against the given Activity, sets the message and shows it. dismissDialog and
 * isShowing read the same static reference, so every caller shares one dialog. rotaAnimation is a
 * separate helper that returns an endlessly repeating spin.
 */
package com.galretec.sdk.family.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.galretec.sdk.family.ui.ChangePasswordActivity1;
import com.galretec.sdk.utils.BayIdUtils;

public class DialogLoginView {
	private static Dialog dialog;
	private static View view;
	private static TextView tv_msg;
	private static TextView toast_btn_zhaohuimima;
	private static TextView mBtu;
	/**
	 * Creates a new Dialog and new views on each call and overwrites every static field. The
	 * previous dialog must be dismissed before this runs, as both showDialog overloads do, because
	 * afterwards the reference points only at the new one.
	 */
	private static void init(final Activity context) {
		dialog = new Dialog(context, BayIdUtils.find__style(context, "sdk_customDialog"));
		view = LayoutInflater.from(context).inflate(BayIdUtils.find_layout_id(context,"layout","huo_sdk_dialog_login"), null);
		tv_msg = (TextView) view.findViewById(BayIdUtils.find__id(context,"huo_sdk_tv_msg"));
		mBtu = (TextView)view.findViewById(BayIdUtils.find__id(context, "toast_btn"));
		toast_btn_zhaohuimima = (TextView)view.findViewById(BayIdUtils.find__id(context, "toast_btn_zhaohuimima"));
		dialog.setContentView(view);
		/**适配**/
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is centred at half the screen width; on a display 1080 pixels wide, lp.width
		// becomes 540.
		lp.width = mScreenWidth/2;
		dialogWindow.setAttributes(lp);
		
		mBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		toast_btn_zhaohuimima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new screen is started while the caller is still alive, then the caller
				// finishes, then the dialog is dismissed.
				ChangePasswordActivity1.ToActivity(context);
				context.finish();
				dialog.dismiss();
			}
		});
	}

	public static void showDialog(Activity context, String msg) {
		try {
			// init runs on every call and replaces the static Dialog, so one that is already
			// showing is dismissed first. Any exception is only printed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			init(context);
			tv_msg.setText(msg);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as the two-argument overload, but exceptions from init reach the caller.
	 * cancelable is applied just before show and decides whether Back can cancel the dialog.
	 */
	public static void showDialog(Activity context, boolean cancelable, String msg) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		init(context);

		tv_msg.setText(msg);

		if (dialog != null && !dialog.isShowing()) {
			dialog.setCancelable(cancelable);
			dialog.show();
		}

	}

	public static void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				// The reference is cleared only when the dialog was visible; a hidden one keeps
				// its reference until the next showDialog replaces it.
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 旋转动画
	public static Animation rotaAnimation() {
		// Spins the view around its own centre from 0 to 355 degrees in 888 ms at constant speed,
		// restarting without end until the caller clears it.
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
