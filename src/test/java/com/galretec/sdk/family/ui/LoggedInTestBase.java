package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretec.sdk.SdkSession;
import com.galretec.sdk.SdkTestSupport;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.floats.FloatPopupItem;
import com.galretec.sdk.manager.FuseManager;
import com.jyyw.xxqw.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** The demo screen after init (SdkSession), an account on the server stand-in, and screen helpers. */
public abstract class LoggedInTestBase {
    protected SdkSession session;
    protected SdkServer server;
    protected MainActivity demo;
    protected SdkServer.Account account;

    @Before
    public void startDemo() throws Exception {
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

    /** Clicks the float menu's entry with this tag (5 user, 4 service, 3 notice, 2 gifts, 1 welfare, 0 real name). */
    protected void menuEntry(int tag) {
        ViewGroup bar = (ViewGroup) new FloatPopupItem(demo, 0).getContentView();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ((int) bar.getChildAt(i).getTag() == tag) {
                bar.getChildAt(i).performClick();
            }
        }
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
