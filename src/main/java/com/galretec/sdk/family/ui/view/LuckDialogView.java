/*
 * Shows a Response in a one-button dialog. An error code other than "200" switches to other
 * background drawables and shows the error message. "200" parses the data as JSON into a
 * LuckNumberBean and shows its draw name. The dialog and its views live in static fields and are
 * rebuilt on every show. A tap on the button closes the dialog, clears the reference and hands the
 * Response to the stored listener.
 */
package com.galretec.sdk.family.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galretec.sdk.dao.LuckNumberBean;
import com.galretec.sdk.dao.Response;
import com.galretec.sdk.intfase.LuckDialogListener;
import com.galretec.sdk.utils.BayIdUtils;

public class LuckDialogView {
	public static Dialog dialog;
	private static View view;
	private static Button mluakDialogBtn;
	private static RelativeLayout luck_dialog_bg;
	private static TextView mluckText;
	private static Context mContext;
	private static LuckDialogListener mListener;
	private static void init(final Context context,final Response mResponse) {
		mContext = context;
		dialog = new Dialog(context, BayIdUtils.find__style(context, "sdk_customDialog"));
		view = LayoutInflater.from(context).inflate(BayIdUtils.find_layout_id(context,"layout","dialog_luck_view"), null);
		mluakDialogBtn = (Button)view.findViewById(BayIdUtils.find__id(context, "luak_dialog_btn"));
		luck_dialog_bg = (RelativeLayout)view.findViewById(BayIdUtils.find__id(context, "luck_dialog_bg"));
		mluckText = (TextView)view.findViewById(BayIdUtils.find__id(context, "luck_text"));
		//改变背景
		if(!TextUtils.equals("200", mResponse.getErrorCode())) {
			luck_dialog_bg.setBackgroundResource(BayIdUtils.find__drawable(mContext, "icon_new_luck_hui_bg"));
			mluakDialogBtn.setBackgroundResource(BayIdUtils.find__drawable(mContext, "icon_lucak_btn_bg2"));
			Log.e("getErrorMsg", mResponse.getErrorMsg()+"");
			mluckText.setText(mResponse.getErrorMsg()+"");
		}else {
			// Only the success branch parses. getData must hold JSON that matches LuckNumberBean;
			// null or unparseable data throws out of init, and showDialogs catches and prints the
			// exception.
			LuckNumberBean bean = new Gson().fromJson(mResponse.getData(), LuckNumberBean.class);
			Log.e("bean.getDrawName()", bean.getDrawName()+"");
			mluckText.setText(bean.getDrawName()+"");
		}
		dialog.setContentView(view);
		mluakDialogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (dialog != null) {
					dialog = null;
				}
				// The listener gets the same Response for both the success case and the error
				// case. Only showDialogs sets mListener; without one the tap only closes the dialog.
				if (mListener != null) {
					mListener.oNsuccess(mResponse);
				}
			}
		});
		
	}
	
	private static void dismissIfClosable(String fState) {
		if (TextUtils.equals("0", fState)) {
			dialog.dismiss();
		}
	}
	/**
	 * The listener is stored before init so the button listener created there sees it. It also
	 * stays in effect for later showDialog calls, since nothing clears it.
	 */
	public static void showDialogs(final Context context, LuckDialogListener mlistener,final Response response) {
		try {
			mListener = mlistener;
			init(context,response);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text shown comes from the Response in init, and mListener keeps whatever showDialogs
	 * last stored. Unlike showDialogs, this overload lets exceptions from init reach the caller.
	 */
	public static void showDialog(Context context, boolean cancelable, String msg,Response response) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		init(context,response);
		
		if (dialog != null && !dialog.isShowing()) {
			dialog.setCancelable(cancelable);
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
		// Spins the view around its own centre from 0 to 355 degrees in 888 ms at constant speed,
		// repeating without end.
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
