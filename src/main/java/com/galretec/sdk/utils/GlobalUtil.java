package com.galretec.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.Toast;

import com.galretec.sdk.family.ui.view.DialogTostView;

/**
 * Toasts without a Context (init stores one) and the loading spinner's animation.
 */
public class GlobalUtil {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /**
     * Shows a short toast on the main thread. Does nothing before init.
     */
    public static void showToast(final String msg) {
        final Context c = context;
        if (c == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // 旋转动画
    public static Animation rotaAnimation() {
        return DialogTostView.rotaAnimation();
    }
}
