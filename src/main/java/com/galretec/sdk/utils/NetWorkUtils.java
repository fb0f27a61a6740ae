/*
 * Checks whether a host name resolves, without blocking the caller. The result comes back on the
 * main thread through a Comparable used as a one-method callback.
 */
package com.galretec.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;

/**
 * Network checks.
 */
public class NetWorkUtils {

    /**
     * Resolves host on a worker thread, then always calls callback.compareTo(resolved) on the main
     * thread.
     */
    public static void isNetWorkAvailableOfDNS(final String host, final Comparable<Boolean> callback) {
        // Made on the calling thread but bound to the main looper, so the callback lands on the
        // main thread whatever thread called in.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // A literal IP address is accepted without any lookup. Any exception, such as
                    // an unknown host, counts as not resolved.
                    ok = InetAddress.getByName(host) != null;
                } catch (Exception e) {
                    ok = false;
                }
                // Copied into a final local so that the posted Runnable can capture it.
                final boolean resolved = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.compareTo(resolved);
                    }
                });
            }
        }, "dns-probe").start();
    }
}
