package com.galretec.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

import com.galretec.sdk.manager.FuseManager;

/**
 * Helpers for the float, which has no Context at hand.
 */
public class Util {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The game Activity given to initSdk.
     */
    public static Context getContext() {
        return FuseManager.getInstance().getmContext();
    }
}
