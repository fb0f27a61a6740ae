/*
 * Drives the channel adapter through FNSDK's init, invoke and isSupport calls, with the demo
 * activity as the game's screen and requests going to the local server. Each FNBack callback is
 * recorded as "code msg" in backs. init registers a login-state listener, which also keeps the
 * login data, and then initializes the SDK. login opens the SW choice and login screens, types
 * credentials and waits for code 3, so init must come first. The tests check init success and
 * failure, the login data and its ext JSON, logout, the pay page with the host's order id, price
 * checks, the role reports posted to api/user/uproleinfo, exit, and API support.
 */
package com.lanvelor.fnsdk.platform;

import android.content.Intent;

import com.galretec.sdk.family.ui.LoggedInTestBase;
import com.galretec.sdk.family.ui.OnLoginReigthActiviy;
import com.galretec.sdk.family.ui.WebViewActivity;
import com.galretec.sdk.family.ui.newLoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.galretec.sdk.SdkSession.click;
import static com.galretec.sdk.SdkSession.next;
import static com.galretec.sdk.SdkSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel adapter through the host SDK stand-in, the demo screen as the game's, the server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class FNAdapterTest extends LoggedInTestBase {
    /** What the host's FNBacks got, as "code msg". */
    private final List<String> backs = new ArrayList<>();
    /**
     * Filled by the login-state listener. It stays null until a login succeeds.
     */
    private FNParam loginData;
    /**
     * One callback shared by init and every invoke, so all their results land in backs in the
     * order they arrive.
     */
    private final FNBack back = (code, msg, data) -> backs.add(code + " " + msg);

    private void init() throws InterruptedException {
        // The listener is registered before init so that the later login result reaches it. It
        // records the code and message like back and also keeps the data.
        FNSDK.invoke("setCallbackLoginState", new FNParam(), (code, msg, data) -> {
            backs.add(code + " " + msg);
            loginData = data;
        });
        FNParam param = new FNParam();
        param.putObj("activity", demo);
        FNSDK.init(param, back);
        // init answers asynchronously, so the test idles until the first result has been recorded.
        idleUntil(() -> !backs.isEmpty());
    }

    /** The host's login, then the SW screens as a user works them; returns the uid. */
    private String login() throws InterruptedException {
        invoke("login");
        OnLoginReigthActiviy choice = next(demo, OnLoginReigthActiviy.class);
        click(choice, "user_login_text_register");
        newLoginActivity screen = next(choice, newLoginActivity.class);
        type(screen, "edit_login_user", "player01");
        type(screen, "login_pass", "secret01");
        click(screen, "login_btn_submit");
        // Code 3 reaches backs through the login-state listener registered in init, not through
        // back.
        idleUntil(() -> backs.contains("3 login succ"));
        // The uid the adapter reports is the account's memberId as a string.
        return String.valueOf(account.memberId);
    }

    private void invoke(String api, String... keyValues) {
        FNParam param = new FNParam();
        // Arguments are read as key, value, key, value. An odd count would throw at keyValues[i +
        // 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put(keyValues[i], keyValues[i + 1]);
        }
        FNSDK.invoke(api, param, back);
    }

    /** The roleInfo of the n-th uproleinfo the server got, once it has come. */
    private JsonObject roleReport(int n) throws InterruptedException {
        // Waits until more than n role reports have arrived, so the zero-based n-th one exists.
        // Its roleInfo parameter is a JSON string that is then parsed.
        idleUntil(() -> server.requests.stream().filter(r -> r.path.equals("api/user/uproleinfo")).count() > n);
        return JsonParser.parseString(server.requests.stream().filter(r -> r.path.equals("api/user/uproleinfo"))
                .skip(n).findFirst().get().params.get("roleInfo")).getAsJsonObject();
    }

    @Test
    public void initReportsTheSwSdksResult() throws Exception {
        init();
        assertEquals("1 init succ", backs.get(0));

        backs.clear();
        // With a different client key on the server, init fails and reports -1 with the message
        // given.
        server.clientKey = "another-key";
        init();
        assertEquals("-1 初始化失败,请重新打开游戏", backs.get(0));
    }

    @Test
    public void loginOnTheSwScreensHandsTheUserToTheHost() throws Exception {
        init();
        String uid = login();
        // uid and name come back both as top-level fields and inside the ext JSON, together with
        // the token, SDK version and configured platform and game ids.
        assertEquals(uid, loginData.get("uid"));
        assertEquals("player01", loginData.get("name"));
        JsonObject ext = JsonParser.parseString(loginData.get("ext")).getAsJsonObject();
        assertEquals(uid, ext.get("uid").getAsString());
        assertEquals("player01", ext.get("name").getAsString());
        assertEquals(account.token, ext.get("user_token").getAsString());
        assertEquals("1.0.0", ext.get("sdkVersion").getAsString());
        assertEquals(FNConfigJiuYouPortrait.fn_platformId, ext.get("fnpid").getAsString());
        assertEquals(FNConfigJiuYouPortrait.fn_gameId, ext.get("fngid").getAsString());
    }

    @Test
    public void logoutEndsTheSwSessionAndReachesTheHost() throws Exception {
        init();
        login();
        invoke("logout");
        // Logout clears the account's token once code 5 has arrived.
        idleUntil(() -> backs.contains("5 logout succ"));
        assertNull(account.token);
    }

    @Test
    public void payOpensThePayPageWithTheHostsOrderId() throws Exception {
        init();
        String uid = login();
        invoke("pay", "uid", uid, "serverId", "9", "price", "6", "productCount", "1", "callbackInfo", "cb",
                "productId", "p1", "productName", "60元宝", "productDesc", "60 元宝");
        // The order id arrives through a posted task. The log manager's last entry holds it, and
        // splitting on ':' or ',' takes the piece after the first ':'.
        shadowOf(getMainLooper()).idle(); // the host's order id comes
        List<String> logs = SsjjFNLogManager.getInstance().logs;
        String order = logs.get(logs.size() - 1).split("[:,]")[1];
        Intent page = shadowOf(demo).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        JsonObject orderInfo = JsonParser.parseString(page.getStringExtra("orderInfo")).getAsJsonObject();
        assertEquals(order, orderInfo.get("cp_order_id").getAsString());
        // ext joins the order id with "c__" plus callbackInfo, "s__" plus serverId and "u__" plus
        // uid. For example, cb, 9 and uid 77 give ORDER + "c__cbs__9u__77".
        assertEquals(order + "c__cbs__9u__" + uid, orderInfo.get("ext").getAsString());
        assertEquals(6.0, orderInfo.get("product_price").getAsDouble(), 0);

        // A price written as "6.00" is rejected with -1 and the price in the message, and no page
        // opens.
        invoke("pay", "uid", uid, "serverId", "9", "price", "6.00", "productCount", "1");
        shadowOf(getMainLooper()).idle();
        assertEquals("-1 金额格式不正确，price=6.00", backs.get(backs.size() - 1));
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void payFailsWhenTheHostGivesNoOrderId() throws Exception {
        init();
        String uid = login();
        // With the log manager offline no order id comes. The flag is reset in finally because the
        // manager is a singleton that later tests also use.
        SsjjFNLogManager.getInstance().offline = true;
        try {
            invoke("pay", "uid", uid, "serverId", "9", "price", "6", "productCount", "1");
            // Waits only until the latest callback starts with "-1 ". The test does not check its
            // exact message.
            idleUntil(() -> backs.get(backs.size() - 1).startsWith("-1 "));
        } finally {
            SsjjFNLogManager.getInstance().offline = false;
        }
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void roleReportsReachTheSwServer() throws Exception {
        init();
        String uid = login();
        // a role seen before keeps the creation time recorded then
        demo.getSharedPreferences("fn_role_create_time", 0).edit().putString(uid + "_9_r1", "1600000000").commit();
        invoke("logCreateRole", "roleId", "r1", "roleName", "Hero", "serverId", "9", "serverName", "S9");
        JsonObject created = roleReport(0);
        invoke("logRoleLevel", "roleLv", "5", "serverId", "9");
        JsonObject levelled = roleReport(1);
        invoke("logEnterGame", "roleId", "r1", "roleName", "Hero", "roleLevel", "6", "serverId", "9",
                "serverName", "S9");
        JsonObject entered = roleReport(2);
        for (JsonObject report : new JsonObject[]{created, levelled, entered}) {
            // logRoleLevel passes only a level and a server, yet its report carries the role id,
            // name and server name given at creation.
            assertEquals("r1", report.get("role_id").getAsString());
            assertEquals("Hero", report.get("role_name").getAsString());
            assertEquals("9", report.get("server_id").getAsString());
            assertEquals("S9", report.get("server_name").getAsString());
            assertEquals("1600000000", report.get("rolelevel_ctime").getAsString());
        }
        // Creation reports level 1. The later reports take the level from logRoleLevel's roleLv
        // and logEnterGame's roleLevel.
        assertEquals(1, created.get("role_level").getAsInt());
        assertEquals(5, levelled.get("role_level").getAsInt());
        assertEquals(6, entered.get("role_level").getAsInt());

        invoke("logSelectServer", "roleLv", "6", "roleId", "r1", "serverId", "9");
        invoke("logLoginFinish", "uid", uid);
        List<String> logs = SsjjFNLogManager.getInstance().logs;
        // logSelectServer and logLoginFinish only write to the log manager, in the form
        // "api:args". The report count stays at 3, showing that neither posts a role report.
        assertTrue(logs.contains("logSelectServer:6," + uid + ",r1,9"));
        assertEquals("logLoginFinish:" + uid, logs.get(logs.size() - 1));
        assertEquals(3, server.requests.stream().filter(r -> r.path.equals("api/user/uproleinfo")).count());
    }

    @Test
    public void exitAndThePlatformExitDialogCompleteAtOnce() throws Exception {
        init();
        backs.clear();
        invoke("exit");
        invoke("showPlatformExitDialog");
        // Both exit calls answer before invoke returns, with no idling.
        assertEquals(List.of("1 exit", "1 exit"), backs);
        assertTrue(FNSDK.isSupport("logout"));
        assertFalse(FNSDK.isSupport("switchUser"));
    }

    @Test
    public void gameUserInfoGoesIntoTheNextRoleReport() throws Exception {
        init();
        login();
        invoke("logCreateRole", "roleId", "r1", "roleName", "Hero", "serverId", "9", "serverName", "S9");
        roleReport(0);
        assertTrue(FNSDK.isSupport("setGameUserInfo"));
        // setGameUserInfo replaces the role id and name used in the next report, even though
        // logRoleLevel gives neither.
        invoke("setGameUserInfo", "roleName", "Hero2", "roleId", "r2", "vip", "3");
        invoke("logRoleLevel", "roleLv", "7", "serverId", "9");
        JsonObject report = roleReport(1);
        assertEquals("r2", report.get("role_id").getAsString());
        assertEquals("Hero2", report.get("role_name").getAsString());
    }
}
