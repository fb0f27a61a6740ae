/*
 * Converts density-independent pixels to screen pixels.
 */
package com.galretec.sdk.utils;

import android.content.Context;

public class CommonUtils {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
