/*
 * Stand-in for the host SDK's tip dialog (com.lanvelor.fnsdk.core.update.FNDialogTip): a title, a message
 * and two buttons, each calling its hook; by default both close the dialog.
 */
package com.lanvelor.fnsdk.core.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FNDialogTip {

    private final Context context;
    private Dialog dialog;
    private String title = "";
    private String msg = "";
    private String leftText = "";
    private String rightText = "";

    /** style: the host's dialog style; the stand-in has one. */
    public FNDialogTip(Context context, int style) {
        this.context = context;
    }

    public FNDialogTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public FNDialogTip setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public FNDialogTip setLeftButtonText(String text) {
        this.leftText = text;
        return this;
    }

    public FNDialogTip setRightButtonText(String text) {
        this.rightText = text;
        return this;
    }

    /** Makes the dialog the tip shows in. */
    protected Dialog getDialog(Context context) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (FNDialog.fullScreen) {
            d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return d;
    }

    protected void onLeftButtonClick() {
        dismiss();
    }

    protected void onRightButtonClick() {
        dismiss();
    }

    public void show() {
        dialog = getDialog(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(titleView);
        TextView msgView = new TextView(context);
        msgView.setText(msg);
        msgView.setPadding(0, pad, 0, pad);
        layout.addView(msgView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(leftText, true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(rightText, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        dialog.setContentView(layout);
        dialog.show();
    }

    private Button button(String text, final boolean left) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (left) {
                    onLeftButtonClick();
                } else {
                    onRightButtonClick();
                }
            }
        });
        return button;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
