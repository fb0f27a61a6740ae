package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galretec.sdk.SdkSession;
import com.galretec.sdk.SdkTestSupport;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.ManagerList;
import com.jyyw.xxqw.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The demo screen after init (SdkSession), an account on the server stand-in, and screen helpers by R id. */
public abstract class LoggedInTestBase {
    protected SdkSession session;
    protected SdkServer server;
    protected MainActivity demo;
    protected SdkServer.Account account;

    @Before
    public void startDemo() throws Exception {
        Field alarms = ManagerList.class.getDeclaredField("instance");
        alarms.setAccessible(true);
        alarms.set(null, null);
        session = SdkSession.start();
        server = session.server;
        demo = session.demo;
        account = server.addAccount("player01", "secret01", "");
    }

    @After
    public void stopServer() {
        if (FuseManager.timer2 != null) {
            FuseManager.timer2.cancel();
            FuseManager.timer2 = null;
        }
        session.stop();
        Constant.isLoginsihao = false;
        Constant.mBean = null;
        Constant.bmTips_count = 0;
    }

    protected void login(String name, String password) throws Exception {
        session.login(name, password);
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        SdkTestSupport.idleUntil(done);
    }

    /** Builds the screen that the activity asked for. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The message of the toast dialog on screen, "" when none. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.huo_sdk_tv_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    /** The code the stand-in texted to the phone (SMS type as userBiz.sendCode sends it). */
    protected String codeFor(String mobile, String smsType) throws InterruptedException {
        idleUntil(() -> server.smsCodes.containsKey(mobile + ":" + smsType));
        return server.smsCodes.get(mobile + ":" + smsType);
    }
}
