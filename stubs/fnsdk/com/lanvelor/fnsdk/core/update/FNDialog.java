/*
 * Stand-in for the host SDK's dialog base (com.lanvelor.fnsdk.core.update.FNDialog): a Dialog over the
 * whole window showing layoutAll, which the subclass fills (or the layout getResId names). The dialog is
 * made at the first show, then inflate runs.
 */
package com.lanvelor.fnsdk.core.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FNDialog {

    /** Whether the host's dialogs hide the status bar. */
    static boolean fullScreen = true;

    protected Context context;
    protected Dialog dialog;
    protected FrameLayout layoutAll;

    public FNDialog(Context context) {
        this.context = context;
        this.layoutAll = new FrameLayout(context);
    }

    public static void setFullScreen(boolean full) {
        fullScreen = full;
    }

    /** The layout put into layoutAll, 0 for none. */
    protected abstract int getResId();

    /** Runs once the dialog is made, before it first shows. */
    protected void inflate() {
    }

    protected void onBackPressed() {
        dismiss();
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context) {
                @Override
                public void onBackPressed() {
                    FNDialog.this.onBackPressed();
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (layoutAll.getParent() != null) {
                ((ViewGroup) layoutAll.getParent()).removeView(layoutAll);
            }
            if (getResId() != 0) {
                LayoutInflater.from(context).inflate(getResId(), layoutAll, true);
            }
            dialog.setContentView(layoutAll);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (fullScreen) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            inflate();
        }
        dialog.show();
    }

    public void hide() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
