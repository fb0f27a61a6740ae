package com.galretec.sdk;

import android.os.Looper;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogLoginView;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.floats.IdentifyFloatViewImpl;
import com.galretec.sdk.utils.ManagerList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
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
     * SQLiteDB keeps its helper on the former one; the float ball, the dialogs and the alarm manager keep the former
     * screens and context).
     */
    public static SdkServer startServer() throws Exception {
        for (Class<?> type : new Class<?>[]{SQLiteDB.class, FloatPopup.class, IdentifyFloatViewImpl.class,
                DialogLoginView.class, DialogTostView.class, DialogView.class, NoticeDialogView.class,
                ImgNoticeDialogView.class, ManagerList.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        && (field.getType().equals(type) || field.getName().equals("dialog"))) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Constant.InitializationState = 0;
        Constant.SHOW_LOGIN = 0;
        Constant.isLoginsihao = false;
        SdkServer server = SdkServer.start(0, "sw-client-key");
        Constant.SERVER_URL = server.url();
        return server;
    }

    /**
     * Runs the main looper until done holds (the server answers on OkHttp's threads). The looper's clock goes on
     * 50 ms a round, so delayed posts and countdowns come due.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
