package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The device's stored id: made once from random bytes and kept in the app's preferences, so it stays the same
 * across calls and app restarts. The value is Base64 text and so ends with one newline.
 */
public class c {
    private static final String PREFS = "utdid2";
    private static final String KEY = "utdid";

    private final SharedPreferences prefs;

    private c(Context ctx) {
        prefs = ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static c a(Context ctx) {
        return new c(ctx);
    }

    public String getValue() {
        String value = prefs.getString(KEY, null);
        if (value == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            value = Base64.encodeToString(bytes, Base64.DEFAULT);
            prefs.edit().putString(KEY, value).commit();
        }
        return value;
    }
}
