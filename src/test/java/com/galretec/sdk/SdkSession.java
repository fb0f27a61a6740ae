package com.galretec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.family.ui.MainActivity;
import com.galretec.sdk.family.ui.newLoginActivity;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.jyyw.xxqw.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static com.galretec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the SW SDK's screens: "start demo, init, login". It starts the server stand-in
 * ({@link SdkTestSupport#startServer}), the demo screen, taps init and waits for it; then it drives the screens as
 * a user does (type, tap, open the Activity a tap started, wait for the server). What the game's login listener
 * gets is kept in {@link #logins}.
 */
public class SdkSession {
    public final SdkServer server;
    public final MainActivity demo;
    public final List<UserBean> logins = new ArrayList<>();

    private SdkSession() throws Exception {
        server = SdkTestSupport.startServer();
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        FuseManager.onSdkLoginListener = new OnSdkLoginListener() {
            public void onLoginSuccess(UserBean user) {
                logins.add(user);
            }

            public void onLoginError(String msg) {
            }
        };
    }

    /** The demo screen started and initialised. */
    public static SdkSession start() throws Exception {
        SdkSession session = new SdkSession();
        session.demo(R.id.btn_init);
        idleUntil(() -> Constant.InitializationState == 1);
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

    /** Builds and shows the Activity the last taps on the demo started, checking that it is of the given type. */
    public <T extends Activity> T next(Class<T> type) {
        return next(demo, type);
    }

    /** Builds and shows the Activity that from last started, checking that it is of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
}
