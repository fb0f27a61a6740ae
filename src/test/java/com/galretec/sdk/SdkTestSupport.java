package com.galretec.sdk;

import android.os.Looper;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.db.SQLiteDB;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the SW SDK tests: a fresh server stand-in and SDK state for each test, and waiting for answers. */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /**
     * Starts the server stand-in on a free port with the manifest's client key, points the setting at it and
     * forgets the SDK state a former test left in statics (Robolectric gives each test a fresh data dir, but
     * SQLiteDB keeps its helper on the former one).
     */
    public static SdkServer startServer() throws Exception {
        Field db = SQLiteDB.class.getDeclaredField("sqliteDB");
        db.setAccessible(true);
        db.set(null, null);
        Constant.InitializationState = 0;
        Constant.SHOW_LOGIN = 0;
        Constant.isLoginsihao = false;
        SdkServer server = SdkServer.start(0, "sw-client-key");
        Constant.SERVER_URL = server.url();
        return server;
    }

    /** Runs the main looper until done holds (the server answers on OkHttp's threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
