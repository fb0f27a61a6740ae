/*
 * Stand-in for the host SDK's screen helpers (com.lanvelor.fnsdk.core.update.util.ScreenUtil).
 */
package com.lanvelor.fnsdk.core.update.util;

import android.content.res.Resources;

public class ScreenUtil {

    /** dp to px by the screen's density. */
    public static int dpiToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
