/*
 * Shows one app-wide dialog used two ways: as a notice with a title and an HTML body, or as a
 * loading spinner with a message. All state is held in static fields, so only one dialog exists at
 * a time. Each show call dismisses any visible dialog, then init builds a fresh one from resources
 * looked up by name. Both show paths set notBean first, because the close button and key listener
 * read its fState when events arrive: "0" lets the user close the dialog, and any other value
 * keeps it open until dismissDialog or another show call.
 */
package com.galretec.sdk.family.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.utils.BayIdUtils;

public class NoticeDialogView {


    /**
     * The current dialog, or null once it has been dismissed through this class or cancelled;
     * callers test this reference to decide whether one is up.
     */
    public static Dialog dialog = null;
    private static LinearLayout iv_pd;
    private static ImageView icon_new_back;

    private static TextView sdk_notice_title, sdk_notice_title_text;
    private static View view;
    /**
     * Supplies the fState that decides closing; each show call replaces it, and the current
     * dialog's listeners read it when an event arrives.
     */
    private static MnoticeDao notBean;


    /**
     * Must run after notBean is set; it replaces dialog and every view field, leaving the previous
     * dialog unreferenced, so callers dismiss that one first.
     */
    private static void init(Context context) {
        dialog = new Dialog(context, BayIdUtils.find__style(context, "sdk_customDialog"));
        view = LayoutInflater.from(context).inflate(BayIdUtils.find_layout_id(context, "layout", "_sdk_notice_dialog"), null);
        iv_pd = (LinearLayout) view.findViewById(BayIdUtils.find__id(context, "sdk_notice_error_img"));
        icon_new_back = (ImageView) view.findViewById(BayIdUtils.find__id(context, "icon_new_back"));
        sdk_notice_title_text = (TextView) view.findViewById(BayIdUtils.find__id(context, "sdk_notice_title_text"));
        sdk_notice_title = (TextView) view.findViewById(BayIdUtils.find__id(context, "sdk_notice_title"));
        dialog.setContentView(view);
        icon_new_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dismissIfClosable(notBean.getfState());
                }
            }
        });
        // When fState is "0", keys fall through to default handling. Any other value consumes
        // every key, so keys cannot close the dialog. The search key is always consumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                if (TextUtils.equals("0", notBean.getfState())) {
                    return false;
                } else {
                    return true;
                }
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
    }

    /**
     * Closes and forgets the dialog only for fState "0"; for any other value the close button does
     * nothing.
     */
    private static void dismissIfClosable(String fstate) {
        if (TextUtils.equals("0", fstate)) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /***
     * 公告弹框
     */
    public static void showDialog(Context context, MnoticeDao mnoticeDao) {
        try {
            // The old dialog is dismissed before init() overwrites the reference.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Here the notice's own fState decides whether the user can close it.
            notBean = mnoticeDao;
            init(context);
            sdk_notice_title.setText(mnoticeDao.getTitle());
            // The content is rendered as HTML, and the link movement method makes its links
            // respond to taps.
            sdk_notice_title_text.setText(Html.fromHtml(notBean.getContent()));
            sdk_notice_title_text.setMovementMethod(LinkMovementMethod.getInstance());
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // Any failure, such as a null notice or a missing resource, is only printed.
            e.printStackTrace();
        }
    }


    /***
     * loading显示
     * @param cancelable * 是否可以点击返回键取消
     * @param msg         内容
     */
    public static void showDialog(Context context, boolean cancelable, String msg) {
        // Unlike the notice variant, this path does not catch exceptions.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The loading dialog has no notice of its own: its close state follows cancelable.
        notBean = new MnoticeDao();
        notBean.setfState(cancelable ? "0" : "1");
        init(context);
        sdk_notice_title_text.setText(msg);
        if (dialog != null && !dialog.isShowing()) {
            // setCancelable(false) stops back presses and outside taps from cancelling; iv_pd
            // keeps spinning until dismissDialog clears its animation.
            dialog.setCancelable(cancelable);
            iv_pd.startAnimation(rotaAnimation());
            dialog.show();
        }
    }

    /***
     * loading取消
     */
    public static void dismissDialog() {
        try {
            // A dialog that is not showing stays referenced here, and isShowing keeps reporting
            // false for it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                iv_pd.clearAnimation();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 加载动画
     */
    public static Animation rotaAnimation() {
        // Turns from 0 to 355 degrees about the view's centre in 888 ms at constant speed,
        // restarting from 0 without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f - 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(888);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        return rotateAnimation;
    }


    /***
     * 加载dialog 是不是正在显示
     */
    public static boolean isShowing() {
        // False when no dialog has been built, or when the last one was dismissed through this
        // class or cancelled.
        return dialog != null ? dialog.isShowing() : false;
    }



}
