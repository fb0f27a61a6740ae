package com.lanvelor.fn.common.realname.util;

import android.util.Log;

/**
 * Tagged logger of the real-name module.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
