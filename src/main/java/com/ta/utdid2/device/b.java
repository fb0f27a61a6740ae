/*
 * Builds a device record from a stored value plus the phone's IMEI and IMSI, stamps it with the
 * current time and an Adler32 checksum of its fields, and caches it. Both builder and cache are
 * guarded by locks.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.f;

import java.util.zip.Adler32;

public class b {
    private static a a;
    static final Object d_2 = new Object();

    /**
     * Returns 0 when info is null or when f.isEmpty rejects the concatenated text. Otherwise it
     * returns the Adler32 of that text's default-charset bytes.
     */
    static long a(a info) {
        long value = 0;
        if (info != null) {
            String target = String.format("%s%s%s%s%s", info.getUtdid(), info.getDeviceId(), info.a(), info.getImsi(), info.getImei());
            if (!f.isEmpty(target)) {
                Adler32 adler = new Adler32();
                adler.reset();
                adler.update(target.getBytes());
                value = adler.getValue();
            }
        }
        return value;
    }

    private static a a(Context ctx) {
        if (ctx == null) {
            return null;
        }
        a info;
        String utdid;
        synchronized (d_2) {
            // With no stored value the method returns null and nothing is cached.
            String stored = c.a(ctx).getValue();
            if (!f.isEmpty(stored)) {
                // Only one trailing newline is removed.
                if (stored.endsWith("\n")) {
                    utdid = stored.substring(0, stored.length() - 1);
                } else {
                    utdid = stored;
                }
                info = new a();
                long reported = System.currentTimeMillis();
                String imei = com.ta.utdid2.a.a.d.getImei(ctx);
                String imsi = com.ta.utdid2.a.a.d.getImsi(ctx);
                info.b(imei);
                info.setImei(imei);
                info.b(reported);
                info.setImsi(imsi);
                info.c(utdid);
                // This must come last, because the checksum covers the fields set just above.
                info.a(a(info));
            } else {
                info = null;
            }
        }
        return info;
    }

    public static synchronized a b(Context ctx) {
        // A null result is not cached, so a later call with a context retries the build.
        if (a == null && ctx != null) {
            a = a(ctx);
        }
        return a;
    }
}
