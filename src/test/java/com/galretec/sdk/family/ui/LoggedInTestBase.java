package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galretec.sdk.SdkTestSupport;
import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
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

/** The demo screen after init with the server stand-in, and a user logged in the way the login screens do it. */
public abstract class LoggedInTestBase {
    protected SdkServer server;
    protected MainActivity demo;
    protected SdkServer.Account account;

    @Before
    public void startDemo() throws Exception {
        server = SdkTestSupport.startServer();
        Constant.mBean = null;
        DialogTostView.dialog = null;
        for (String[] f : new String[][]{{"com.galretec.sdk.floats.FloatPopup", "floatPopup"}, {"com.galretec.sdk.utils.ManagerList", "instance"},
                {"com.galretec.sdk.floats.IdentifyFloatViewImpl", "instance"},
                {"com.galretec.sdk.family.ui.view.NoticeDialogView", "dialog"},
                {"com.galretec.sdk.family.ui.view.ImgNoticeDialogView", "dialog"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        account = server.addAccount("player01", "secret01");
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        demo.findViewById(R.id.btn_init).performClick();
        idleUntil(() -> Constant.InitializationState == 1);
    }

    @After
    public void stopServer() {
        if (FuseManager.timer2 != null) {
            FuseManager.timer2.cancel();
        }
        server.stop();
        Constant.InitializationState = 0;
        Constant.isLoginsihao = false;
        Constant.mBean = null;
        Constant.bmTips_count = 0;
    }

    /** Logs in as newLoginActivity does on success: cache the session, show the ball, cache the typed account. */
    protected void login(String name, String password) throws Exception {
        Constant.isLoginsihao = false;
        Constant.userName = null;
        new userBiz(demo).login(name, password, new onEloginlistenter() {
            @Override
            public void onLoginSuccess(UserBean user) {
                SQLiteDB db = SQLiteDB.getInstance(demo);
                db.deleDate();
                db.svae(user);
                db.insertNamePassword(user.getMobile().isEmpty() ? user.getUserName() : user.getMobile(), password);
                FloatPopup.getInstance().show();
                db.AddCacheName(name, password, BayIdUtils.getTimeStame());
            }

            @Override
            public void onLoginError(String msg) {
                Constant.userName = "error " + msg;
            }
        });
        idleUntil(() -> Constant.userName != null && (Constant.isLoginsihao || Constant.userName.startsWith("error")));
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        SdkTestSupport.idleUntil(done);
    }

    /** Starts the screen that the activity asked for. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().get();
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

    /** The code the stand-in texted to the phone, after the screen's send-code button. */
    protected String codeFor(String mobile) throws InterruptedException {
        idleUntil(() -> server.smsCodes.containsKey(mobile));
        return server.smsCodes.get(mobile);
    }
}
