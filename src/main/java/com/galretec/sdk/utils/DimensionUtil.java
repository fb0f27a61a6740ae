/*
 * Reads pixel sizes from the Context's display metrics. Its dp conversion goes through
 * CommonUtils, so both classes round the same way.
 */
package com.galretec.sdk.utils;

import android.content.Context;

/**
 * Sizes in pixels.
 */
public class DimensionUtil {

    public static int dip2px(Context context, int dp) {
        return CommonUtils.dip2px(context, dp);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
