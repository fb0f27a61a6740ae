/*
 * Checks the demo activity against a local test server. setUp calls startServer, which clears the
 * SDK statics and points the server URL setting at a fresh server, then builds MainActivity. The
 * tests cover the six buttons, init's request sequence and the switches and device accounts it
 * stores, init failing on a refused key or a stopped server, and the toasts given when a call
 * comes before init or login.
 */
package com.galretec.sdk.family.ui;

import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.galretec.sdk.SdkTestSupport;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserInfo;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.intfase.OnInitListener;
import com.galretec.sdk.manager.FuseManager;
import com.jyyw.xxqw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

import static com.galretec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo screen with the server stand-in: its buttons, init, and the calls made too early. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SdkServer server;
    private MainActivity activity;
    /**
     * Messages the init listener received, with errors prefixed by "error ".
     */
    private final List<String> initResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks init and catches what its listener gets (the demo's own listener does nothing). */
    private void clickInit() {
        // The listener is set after the click so that it replaces the demo's own; answers reach it
        // only while idleUntil runs the looper.
        activity.findViewById(R.id.btn_init).performClick();
        FuseManager.listener = new OnInitListener() {
            @Override
            public void Success(String msg) {
                initResults.add(msg);
            }

            @Override
            public void error(String msg) {
                initResults.add("error " + msg);
            }
        };
    }


    @Test
    public void showsSixLabelledButtons() {
        // ids and labels run in parallel, one label per button in the same order.
        int[] ids = {R.id.btn_init, R.id.btn_login, R.id.btn_recharge, R.id.btn_commit, R.id.btn_lgoinout_time,
                R.id.btn_lgoinout_};
        String[] labels = {"初始化", "登录", "支付", "角色信息", "断线重连", "退出登录"};
        for (int i = 0; i < ids.length; i++) {
            Button button = activity.findViewById(ids[i]);
            assertTrue(button.isShown());
            assertEquals(labels[i], button.getText().toString());
        }
    }

    @Test
    public void initTakesSwitchesAndTheDevicesAccounts() throws Exception {
        server.switches.put("oregSwitch", "0");
        server.switches.put("welfareSwitch", "0");
        server.switches.put("inviteSwitch", "1");
        server.switches.put("agreementSwitch", "0");
        // The Android ID set here matches the device the server holds an account for, so init's
        // second call returns that account.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server.addDeviceAccount("device-1", "player01", "secret01");

        clickInit();
        // The loading dialog is up as soon as the click returns, before any answer.
        assertTrue(DialogView.dialog.isShowing());
        // Done when both calls are recorded and SHOW_LOGIN has become 1.
        idleUntil(() -> server.requests.size() == 2 && Constant.SHOW_LOGIN == 1);

        // First newfuseopen with the manifest's app and agent IDs, then imeiuserlog for the
        // device's accounts.
        Map<String, String> open = server.requests.get(0).params;
        assertEquals("api/system/newfuseopen", server.requests.get(0).path);
        assertEquals("10001", open.get("appId"));
        assertEquals("1001", open.get("agentGame"));
        assertEquals("api/user/imeiuserlog", server.requests.get(1).path);
        assertEquals(1, initResults.size());
        // The success message carries the server's JSON after a fixed prefix.
        assertTrue(initResults.get(0).startsWith("初始化成功---{") && initResults.get(0).contains("\"inviteSwitch\":\"1\""));
        assertEquals("0", Constant.oregSwitch);
        assertEquals("0", Constant.welfareSwitch);
        assertEquals("1", Constant.inviteSwitch);
        assertEquals("0", Constant.getAgreementSwitch);
        // After success the loading dialog reference is cleared, and the device account sits in
        // the local cache with its password.
        assertEquals(null, DialogView.dialog);
        List<UserInfo> cached = SQLiteDB.getInstance(activity).QueruCacheName();
        assertEquals(1, cached.size());
        assertEquals("player01", cached.get(0).getUserName());
        assertEquals("secret01", cached.get(0).getUserPass());
    }

    @Test
    public void initRefusedByTheServerOrUnreachableReportsFailure() throws Exception {
        // A client key other than the one startServer used makes the server refuse init.
        server.clientKey = "another-key";

        clickInit();
        idleUntil(() -> !initResults.isEmpty());

        assertEquals("error 初始化失败,请重新打开游戏", initResults.get(0));
        // A refused init leaves the state at 0 and closes the loading dialog.
        assertEquals(0, Constant.InitializationState);
        assertEquals(null, DialogView.dialog);

        // With the server gone, the network error gives the same message.
        server.stop();
        clickInit();
        idleUntil(() -> initResults.size() == 2);
        assertEquals("error 初始化失败,请重新打开游戏", initResults.get(1));
        assertEquals(null, DialogView.dialog);
    }

    @Test
    public void callsBeforeInitOrLoginAreRefused() {
        // Login before init, and logout, payment and role report before login, are each refused
        // with a toast.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_lgoinout_).performClick();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        // Cleared because payment and role report share the same text, so the last assertion could
        // otherwise pass on the payment toast.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLoginsihao);
    }
}
