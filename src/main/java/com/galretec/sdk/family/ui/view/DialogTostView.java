/*
 * Shows a message dialog with one button whose action depends on the mgif mode string. "mgif"
 * opens phone binding, "antiadd" opens real-name authentication and waits for its success
 * callback, and any other value just closes the dialog. The Dialog is a static field shared by all
 * instances, while the views and mgif belong to each instance. init builds views only when no
 * dialog exists and otherwise reuses the current one. The button, cancel, dismissDialog and
 * onSuccessAuthention paths reset the static reference to null so the next show builds a new
 * dialog.
 */
package com.galretec.sdk.family.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.galretec.sdk.family.ui.MobilePhoneBindingActivity;
import com.galretec.sdk.family.ui.RealNameAuthenticationActivity;
import com.galretec.sdk.intfase.onAuthentionListenter;
import com.galretec.sdk.utils.BayIdUtils;

public class DialogTostView implements onAuthentionListenter{
	/**
	 * Public and static, so there is one dialog for the whole process. Whether it is null decides
	 * whether init rebuilds the dialog.
	 */
	public static Dialog dialog;
	private View view;
	private TextView tv_msg;
	private Button mBtu;
	/**
	 * Set only by the three-argument showDialog. It is read when the button is tapped and when
	 * init picks the key listener, so it stays in effect for later shows from this instance until
	 * the "mgif" branch clears it.
	 */
	private String mgif;
	private void init(final Context context) {
		if (dialog == null) {
		dialog = new Dialog(context, BayIdUtils.find__style(context, "sdk_customDialog"));
		view = LayoutInflater.from(context).inflate(BayIdUtils.find_layout_id(context,"layout","huo_sdk_dialog_toast"), null);
		tv_msg = (TextView) view.findViewById(BayIdUtils.find__id(context,"huo_sdk_tv_msg"));
		mBtu = (Button)view.findViewById(BayIdUtils.find__id(context, "toast_btn"));
		dialog.setContentView(view);
		/**适配**/
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = mScreenWidth/3;
		dialogWindow.setAttributes(lp);
		
		mBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In "antiadd" mode the dialog stays open after the authentication screen starts.
				// It closes when onSuccessAuthention runs, because this instance registers itself
				// as that listener.
				if (TextUtils.equals(mgif, "mgif")) {
					MobilePhoneBindingActivity.ToActivity(context, "sss", "", "gif", "");
					mgif = null;
					dialog.dismiss();
					if (dialog != null) {
						dialog = null;
					}
				} else if (TextUtils.equals(mgif, "antiadd")) {
					RealNameAuthenticationActivity.ToActivity(context, "");
					RealNameAuthenticationActivity.setOnAuthention(DialogTostView.this);
				} else {
					dialog.dismiss();
					if (dialog != null) {
						dialog = null;
					}
				}
			}
		});
		// Back or a tap outside cancels the dialog: the reference goes with it, so the next show
		// builds a fresh dialog and the callers' null checks let the next message through.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface canceled) {
				if (dialog == canceled) {
					dialog = null;
				}
			}
		});
		}
		// Runs on every init, including when the dialog is reused, so key handling always follows
		// the current mgif. In "antiadd" mode all keys are swallowed; otherwise the listener is
		// removed.
		if(TextUtils.equals(mgif, "antiadd")){
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() { //监听按键
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true; //拦截所有按键，对话框不能用返回键关闭
				}
			});
		} else {
			dialog.setOnKeyListener(null);
		}
		// init shows the dialog itself, so the two-argument showDialog needs no show call of its
		// own.
		dialog.show();
	}

	public void showDialog(Context context, String msg) {
		try {
			init(context);
			tv_msg.setText(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showDialog(Context context, String msg,String mgif) {
		try {
			this.mgif = mgif;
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
	 * Unlike the other overloads, this one first tears down a visible dialog, so init builds fresh
	 * views for this instance before the message and cancelable flag are applied.
	 */
	public void showDialog(Context context, boolean cancelable, String msg) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		init(context);

		tv_msg.setText(msg);
		dialog.setCancelable(cancelable);

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			
		}

	}

	public static void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 旋转动画
	public static Animation rotaAnimation() {
		RotateAnimation animation = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(888);// 设置动画持续时间
		animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
		animation.setStartOffset(0);// 执行前的等待时间
		animation.setRepeatMode(Animation.RESTART);
		return animation;
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	@Override
	public void onSuccessAuthention() {
		if (dialog != null) {
		dialog.dismiss();
		dialog = null;
		}
	}
}
