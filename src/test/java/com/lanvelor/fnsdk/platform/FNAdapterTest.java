package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galretec.sdk.SdkTestSupport;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.OnLoginReigthActiviy;
import com.galretec.sdk.family.ui.WebViewActivity;
import com.galretec.sdk.manager.FuseManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

import static com.galretec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel adapter through the host SDK stand-in, with the SW SDK's server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class FNAdapterTest {
    private SdkServer server;
    private Activity activity;
    /** What the host's FNBacks got, as "code msg". */
    private final List<String> backs = new ArrayList<>();
    private FNParam loginData;
    private final FNBack back = (code, msg, data) -> backs.add(code + " " + msg);

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    private void init() throws InterruptedException {
        FNSDK.invoke("setCallbackLoginState", new FNParam(), (code, msg, data) -> {
            backs.add(code + " " + msg);
            loginData = data;
        });
        FNParam param = new FNParam();
        param.putObj("activity", activity);
        FNSDK.init(param, back);
        idleUntil(() -> !backs.isEmpty());
    }

    /** What the SW login screens do when the server accepts a login. */
    private void swLogin() {
        UserBean user = new Gson().fromJson("{memberId:77,userName:'player01',userToken:'tok77'}", UserBean.class);
        SQLiteDB.getInstance(activity).deleDate();
        SQLiteDB.getInstance(activity).svae(user);
        FuseManager.onSdkLoginListener.onLoginSuccess(user);
    }

    private void invoke(String api, String... keyValues) {
        FNParam param = new FNParam();
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put(keyValues[i], keyValues[i + 1]);
        }
        FNSDK.invoke(api, param, back);
    }

    /** The roleInfo of the n-th uproleinfo the server got, once it has come. */
    private JsonObject roleReport(int n) throws InterruptedException {
        idleUntil(() -> server.requests.stream().filter(r -> r.path.equals("api/user/uproleinfo")).count() > n);
        return JsonParser.parseString(server.requests.stream().filter(r -> r.path.equals("api/user/uproleinfo"))
                .skip(n).findFirst().get().params.get("roleInfo")).getAsJsonObject();
    }

    @Test
    public void initReportsTheSwSdksResult() throws Exception {
        init();
        assertEquals("1 init succ", backs.get(0));

        backs.clear();
        server.clientKey = "another-key";
        init();
        assertEquals("-1 初始化失败,请重新打开游戏", backs.get(0));
    }

    @Test
    public void loginOpensTheSwScreenAndHandsTheUserToTheHost() throws Exception {
        init();
        invoke("login");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnLoginReigthActiviy.class.getName(), next.getComponent().getClassName());

        swLogin();
        assertEquals("3 login succ", backs.get(1));
        assertEquals("77", loginData.get("uid"));
        assertEquals("player01", loginData.get("name"));
        JsonObject ext = JsonParser.parseString(loginData.get("ext")).getAsJsonObject();
        assertEquals("77", ext.get("uid").getAsString());
        assertEquals("player01", ext.get("name").getAsString());
        assertEquals("tok77", ext.get("user_token").getAsString());
        assertEquals("1.0.0", ext.get("sdkVersion").getAsString());
        assertEquals(FNConfigJiuYouPortrait.fn_platformId, ext.get("fnpid").getAsString());
        assertEquals(FNConfigJiuYouPortrait.fn_gameId, ext.get("fngid").getAsString());
    }

    @Test
    public void logoutReachesTheHost() throws Exception {
        init();
        swLogin();
        invoke("logout");
        // the SW SDK's answer to its logout then goes through its float ball, which is not in yet: the looper is
        // left alone and the SW SDK's call of the listener it was given is made here
        for (int i = 0; i < 300 && server.requests.stream().noneMatch(r -> r.path.equals("api/user/logout")); i++) {
            Thread.sleep(20);
        }
        assertEquals("77", server.requests.get(server.requests.size() - 1).params.get("memberId"));
        FuseManager.onLogoutListener.logoutSuccess(1, "退出成功");
        assertEquals("5 logout succ", backs.get(backs.size() - 1));
    }

    @Test
    public void payOpensThePayPageWithTheHostsOrderId() throws Exception {
        init();
        swLogin();
        invoke("pay", "uid", "77", "serverId", "9", "price", "6", "productCount", "1", "callbackInfo", "cb",
                "productId", "p1", "productName", "60元宝", "productDesc", "60 元宝");
        List<String> logs = SsjjFNLogManager.getInstance().logs;
        String order = logs.get(logs.size() - 1).split("[:,]")[1];
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        JsonObject orderInfo = JsonParser.parseString(page.getStringExtra("orderInfo")).getAsJsonObject();
        assertEquals(order, orderInfo.get("cp_order_id").getAsString());
        assertEquals(order + "c__cbs__9u__77", orderInfo.get("ext").getAsString());
        assertEquals(6.0, orderInfo.get("product_price").getAsDouble(), 0);

        invoke("pay", "uid", "77", "serverId", "9", "price", "6.00", "productCount", "1");
        assertEquals("-1 金额格式不正确，price=6.00", backs.get(backs.size() - 1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void roleReportsReachTheSwServer() throws Exception {
        init();
        swLogin();
        // a role seen before keeps the creation time recorded then
        activity.getSharedPreferences("fn_role_create_time", 0).edit().putString("77_9_r1", "1600000000").commit();
        invoke("logCreateRole", "roleId", "r1", "roleName", "Hero", "serverId", "9", "serverName", "S9");
        JsonObject created = roleReport(0);
        invoke("logRoleLevel", "roleLv", "5", "serverId", "9");
        JsonObject levelled = roleReport(1);
        invoke("logEnterGame", "roleId", "r1", "roleName", "Hero", "roleLevel", "6", "serverId", "9",
                "serverName", "S9");
        JsonObject entered = roleReport(2);
        for (JsonObject report : new JsonObject[]{created, levelled, entered}) {
            assertEquals("r1", report.get("role_id").getAsString());
            assertEquals("Hero", report.get("role_name").getAsString());
            assertEquals("9", report.get("server_id").getAsString());
            assertEquals("S9", report.get("server_name").getAsString());
            assertEquals("1600000000", report.get("rolelevel_ctime").getAsString());
        }
        assertEquals(1, created.get("role_level").getAsInt());
        assertEquals(5, levelled.get("role_level").getAsInt());
        assertEquals(6, entered.get("role_level").getAsInt());

        invoke("logSelectServer", "roleLv", "6", "roleId", "r1", "serverId", "9");
        invoke("logLoginFinish", "uid", "77");
        List<String> logs = SsjjFNLogManager.getInstance().logs;
        assertTrue(logs.contains("logSelectServer:6,77,r1,9"));
        assertEquals("logLoginFinish:77", logs.get(logs.size() - 1));
        assertEquals(3, server.requests.stream().filter(r -> r.path.equals("api/user/uproleinfo")).count());
    }

    @Test
    public void exitAndThePlatformExitDialogCompleteAtOnce() throws Exception {
        init();
        backs.clear();
        invoke("exit");
        invoke("showPlatformExitDialog");
        assertEquals(List.of("1 exit", "1 exit"), backs);
        assertTrue(FNSDK.isSupport("logout"));
        assertFalse(FNSDK.isSupport("switchUser"));
    }

    @Test
    public void gameUserInfoGoesIntoTheNextRoleReport() throws Exception {
        init();
        swLogin();
        invoke("logCreateRole", "roleId", "r1", "roleName", "Hero", "serverId", "9", "serverName", "S9");
        roleReport(0);
        assertTrue(FNSDK.isSupport("setGameUserInfo"));
        invoke("setGameUserInfo", "roleName", "Hero2", "roleId", "r2", "vip", "3");
        invoke("logRoleLevel", "roleLv", "7", "serverId", "9");
        JsonObject report = roleReport(1);
        assertEquals("r2", report.get("role_id").getAsString());
        assertEquals("Hero2", report.get("role_name").getAsString());
    }
}
