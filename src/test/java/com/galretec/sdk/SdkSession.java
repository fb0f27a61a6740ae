package com.galretec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.MainActivity;
import com.galretec.sdk.family.ui.newLoginActivity;
import com.galretec.sdk.family.ui.view.DialogLoginView;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.floats.IdentifyFloatViewImpl;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.jyyw.xxqw.R;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the SW SDK's screens: "start demo, init, login". It starts the server stand-in on a free
 * port, clears the SDK's static state left by an earlier test, starts the demo screen, taps init and waits
 * for it; then it drives the screens as a user does (type, tap, open the Activity a tap started, wait for
 * the server). What the game's login listener gets is kept in {@link #logins}.
 */
public class SdkSession {
    public final SdkServer server;
    public final MainActivity demo;
    public final List<UserBean> logins = new ArrayList<>();

    private SdkSession() throws Exception {
        server = SdkServer.start(0, "sw-client-key");
        Constant.SERVER_URL = server.url();
        clear();
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        FuseManager.onSdkLoginListener = new OnSdkLoginListener() {
            @Override
            public void onLoginSuccess(UserBean user) {
                logins.add(user);
            }

            @Override
            public void onLoginError(String msg) {
            }
        };
    }

    /** The demo screen started and initialised. */
    public static SdkSession start() throws Exception {
        SdkSession session = new SdkSession();
        session.demo(R.id.btn_init);
        session.idleUntil(() -> Constant.InitializationState == 1);
        return session;
    }

    public void stop() {
        server.stop();
    }

    /** Taps a demo button (R.id.btn_*). */
    public void demo(int buttonId) {
        demo.findViewById(buttonId).performClick();
    }

    public static View view(Activity activity, String idName) {
        View view = activity.findViewById(BayIdUtils.find__id(activity, idName));
        assertNotNull(idName, view);
        return view;
    }

    public static void click(Activity activity, String idName) {
        assertTrue(idName, view(activity, idName).performClick());
    }

    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /** Builds and shows the Activity the last taps started, checking that it is of the given type. */
    public <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(demo).getNextStartedActivity();
        assertNotNull("no Activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until done holds (the server stand-in answers on OkHttp's threads). The looper's
     * clock goes on 50 ms each round, so delayed posts and countdowns come due.
     */
    public void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Logs the account in from the demo's "login" through the account login screen; returns that screen. */
    public newLoginActivity login(String userName, String password) throws Exception {
        Constant.SHOW_LOGIN = 1;
        demo(R.id.btn_login);
        newLoginActivity screen = next(newLoginActivity.class);
        type(screen, "edit_login_user", userName);
        type(screen, "login_pass", password);
        int before = logins.size();
        click(screen, "login_btn_submit");
        idleUntil(() -> logins.size() > before && screen.isFinishing());
        return screen;
    }

    /** The SDK keeps its session, database and dialogs in statics, which outlive a test. */
    private static void clear() throws Exception {
        for (Class<?> type : new Class<?>[]{SQLiteDB.class, FloatPopup.class, IdentifyFloatViewImpl.class,
                DialogLoginView.class, DialogTostView.class, DialogView.class, NoticeDialogView.class,
                ImgNoticeDialogView.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().equals(type)
                        || field.getName().equals("dialog")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Constant.isLoginsihao = false;
        Constant.InitializationState = 0;
        Constant.SHOW_LOGIN = 0;
    }
}
