package com.galretec.sdk.family.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galretec.sdk.utils.BayIdUtils;

/**
 * The loading dialog: a turning circle over a message. One static dialog is shared, so network
 * callbacks can close it without a reference; each show replaces the last one.
 */
public class DialogView {
    public static Dialog dialog;

    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dialog = new Dialog(context, BayIdUtils.find__style(context, "sdk_customDialog"));
        View view = LayoutInflater.from(context).inflate(BayIdUtils.find_layout_id(context, "layout", "huo_sdk_dialog_loading"), null);
        ((TextView) view.findViewById(BayIdUtils.find__id(context, "huo_sdk_tv_msg"))).setText(msg);
        view.findViewById(BayIdUtils.find__id(context, "huo_sdk_iv_circle")).startAnimation(DialogTostView.rotaAnimation());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
