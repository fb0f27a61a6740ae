/*
 * Starts GameActivity under Robolectric and plays the web page's side of its JS bridge, with the
 * local SDK server running. setUp clears static state in WebGame and AppConfig so that every test
 * starts uninitialised. create swaps the bridge's WebViewApi by reflection, so each javascript:
 * answer is parsed into `answers` and tagged with whether it came on the main thread. send builds
 * a bridge message with an _api_ name and a sequential _id_, and call waits for the first answer
 * with that id. The tests cover answering calls queued before init, the splash, home-page
 * parameters, bridge helpers, login and logout, the exit dialog, sharing, screenshots, the video
 * dialog and reading channel info.
 */
package com.lanvelor.fnweb;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galretec.sdk.SdkTestSupport;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.OnLoginReigthActiviy;
import com.galretec.sdk.manager.FuseManager;
import com.google.gson.Gson;
import com.lanvelor.fnweb.web.FNWebApi;
import com.lanvelor.fnweb.web.JsBridgeInvoker;
import com.lanvelor.fnweb.web.WebViewApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdkserver.SdkServer;

import static com.galretec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web shell started as the launcher, its page calling the JS bridge, the SW SDK's server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * launch waits until the last loaded URL starts with this prefix. The channel parameters
     * follow the '?'.
     */
    private static final String HOME = "http://127.0.0.1:8080/index.html?";
    private SdkServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private WebView webView;
    private JsBridgeInvoker bridge;
    /** Every answer the page got (javascript:onCallbackFNSDK(...)). */
    private final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    /**
     * JUnit makes a new instance for each test, so ids start from 1 in every test.
     */
    private int ids;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        Field initFinished = WebGame.class.getDeclaredField("initFinished");
        initFinished.setAccessible(true);
        // A static field, so the target object is null. Clearing it makes hasInitFinished false
        // until this test's init has run.
        initFinished.set(null, false);
        for (Field f : AppConfig.class.getFields()) {
            // Clears every public static field of AppConfig so that the channel-info test sees
            // only the values its own launch fills in.
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** onCreate only: nothing has run on the main looper yet. */
    private void create() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).create();
        activity = controller.get();
        webView = (WebView) activity.getWebView();
        // The interface object registered under GameActivity.JS_NAME is the one whose invoke the
        // page would call.
        bridge = (JsBridgeInvoker) shadowOf(webView).getJavascriptInterface(GameActivity.JS_NAME);
        // the page's answers are kept here, not loaded into the WebView: its shadow keeps only the last URL,
        // which so stays the last page loaded
        FNWebApi api = (FNWebApi) field(JsBridgeInvoker.class, "webApi").get(bridge);
        field(FNWebApi.class, "webViewApi").set(api, new WebViewApi() {
            @Override
            public void loadUrl(String url) {
                try {
                    // An answer looks like "javascript:onCallbackFNSDK({...})". Taking the text
                    // between the first '(' and the last ')' leaves the JSON object, even when the
                    // JSON itself contains parentheses.
                    answers.add(new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')))
                            .put("onMain", Looper.myLooper() == Looper.getMainLooper()));
                } catch (Exception e) {
                    // An answer that is not valid JSON fails the test on whichever thread
                    // delivered it.
                    throw new AssertionError(url, e);
                }
            }

            /** Robolectric's WebView stays 0 x 0 (its provider sets no frame): the web layout it fills stands in. */
            @Override
            public View getWebView() {
                // The saveScreen test compares the picture's size with this same parent view.
                return (View) webView.getParent();
            }
        });
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The rest of the start, until init is done and the home page is loading. */
    private void launch() throws Exception {
        // Tests that call create first can queue bridge calls before the rest of the lifecycle
        // runs.
        if (controller == null) {
            create();
        }
        controller.start().postCreate(null).resume().visible();
        // Both conditions are needed: init has finished and the home page has started loading.
        idleUntil(() -> WebGame.hasInitFinished() && String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(HOME));
    }

    /** The page's call: api with keys and values; its _id_. */
    private String send(String api, String... kv) throws Exception {
        // Each call gets the next id, and the answers are later matched by that id.
        JSONObject msg = new JSONObject().put("_api_", api).put("_id_", String.valueOf(++ids));
        for (int i = 0; i < kv.length; i += 2) {
            msg.put(kv[i], kv[i + 1]);
        }
        // Called directly on the test thread, as the page's script would call the bridge.
        bridge.invoke(msg.toString());
        return String.valueOf(ids);
    }

    private List<JSONObject> answers(String id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : answers) {
            // optString gives "" when _id_ is missing. Since ids start at "1", such answers never
            // match.
            if (id.equals(a.optString("_id_"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** Sends the call and waits for its first answer. */
    private JSONObject call(String api, String... kv) throws Exception {
        String id = send(api, kv);
        idleUntil(() -> !answers(id).isEmpty());
        // Some ids get more than one answer, such as the state callbacks in the login and video
        // tests. This returns only the first.
        return answers(id).get(0);
    }

    private static String codeMsg(JSONObject answer) {
        // optInt gives 0 when code is missing, so a missing code shows as "0 ...".
        return answer.optInt("code") + " " + answer.optString("msg");
    }

    @Test
    public void launchShowsTheSplashInitsAndLoadsTheHomePage() throws Exception {
        create();
        String early = send("isSupport", "api", "login");
        // A call made before launch is held, and no answer comes until init has finished.
        assertTrue(answers.isEmpty());
        launch();
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("api/system/newfuseopen")));
        idleUntil(() -> !answers(early).isEmpty());
        assertEquals("1 support", codeMsg(answers(early).get(0)));

        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup webLayout = (ViewGroup) content.getChildAt(0);
        // The splash is still the second child, above the web layout.
        assertEquals(2, content.getChildCount()); // the splash over the web layout
        assertSame(webView, webLayout.getChildAt(0));
        // The progress bar stays visible while the home page loads.
        assertEquals(View.VISIBLE, ((ProgressBar) webLayout.getChildAt(1)).getVisibility());

        Uri home = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("0", home.getQueryParameter("aid"));
        assertEquals("0", home.getQueryParameter("cid"));
        assertEquals("0", home.getQueryParameter("oid"));
        assertEquals("0", home.getQueryParameter("logintype"));
        // fnext is Base64 with the DEFAULT flag (0) and decodes to UTF-8 JSON.
        JSONObject fnext = new JSONObject(new String(Base64.decode(home.getQueryParameter("fnext"), 0),
                StandardCharsets.UTF_8));
        assertEquals("xxqwyd3", fnext.getString("fngtag"));
        assertEquals("S1", fnext.getString("srvid"));
    }

    @Test
    public void everyCallMadeBeforeInitIsAnsweredOnTheMainThread() throws Exception {
        create();
        String login = send("isSupport", "api", "login");
        String nope = send("isSupport", "api", "nope");
        String video = send("videoDialogInit", "videoUrl", "http://127.0.0.1:8080/intro.mp4");
        launch();
        idleUntil(() -> !answers(video).isEmpty());
        assertEquals("1 support", codeMsg(answers(login).get(0)));
        assertEquals("-1 not support", codeMsg(answers(nope).get(0)));
        assertEquals("1 succ", codeMsg(answers(video).get(0)));
        // Calls queued before init are answered on the main thread.
        assertTrue(answers(video).get(0).getBoolean("onMain"));
    }

    @Test
    public void tappingTheSplashAfterThreeSecondsClosesIt() throws Exception {
        launch();
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Real time is allowed to pass beyond the three seconds the splash waits before it accepts
        // a tap.
        Thread.sleep(3100);
        long t = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A tap, down then up, removes the splash and leaves only the web layout.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void theBridgesOwnCalls() throws Exception {
        launch();
        assertEquals(1, call("isSupport", "api", "logout").getInt("code"));
        // Without an api key, isSupport answers -1.
        assertEquals(-1, call("isSupport").getInt("code"));
        // With a pipe-separated api list, ret lists true or false for each name, in the same order
        // and separated by pipes.
        assertEquals("true|false", call("isSupports", "api", "login|nope").getJSONObject("data").getString("ret"));
        // Without api, each other key is checked as an API name, and the answer has one boolean
        // per key.
        JSONObject byKey = call("isSupports", "pay", "", "nope", "").getJSONObject("data");
        assertTrue(byKey.getBoolean("pay"));
        assertFalse(byKey.getBoolean("nope"));
        assertEquals(-1, call("isSupports").getInt("code"));
        assertEquals("com.sy4399.xxqwyd3", call("getFNExtInfo").getJSONObject("data").getString("pkg"));
        call("saveSpValue", "level", "12");
        // A value saved under a key is read back by passing that same key with an empty value.
        assertEquals("12", call("getSpValue", "level", "").getJSONObject("data").getString("level"));
        assertEquals("1 has net", codeMsg(call("hasNet")));
        assertEquals(-1, call("addUrlPressBackShouldGoHome").getInt("code"));
        // Registers shop.html as a page where Back loads the home page instead.
        assertEquals(1, call("addUrlPressBackShouldGoHome", "url", "http://127.0.0.1:8080/shop.html").getInt("code"));
        assertEquals(1, call("onFNEvent", "eventName", "levelUp", "eventState", "1").getInt("code"));

        assertEquals(1, call("showbrs", "url", "http://127.0.0.1:8080/help.html").getInt("code"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8080/help.html", browser.getDataString());
        assertEquals("-1 url is empty", codeMsg(call("showbrs", "url", "")));

        webView.loadUrl("http://127.0.0.1:8080/shop.html");
        assertEquals(1, call("loadHomePage").getInt("code"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(HOME));
        webView.loadUrl("http://127.0.0.1:8080/shop.html#item");
        // The loaded URL has "#item" added, yet it still counts as the registered page, so Back
        // goes home.
        activity.onBackPressed(); // a page registered to go home on Back
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(HOME));
        // Unsupported APIs answer -1 with the API name in the message.
        assertEquals("-1 不支持 openShop", codeMsg(call("openShop")));
    }

    @Test
    public void loginAndLogoutFromThePage() throws Exception {
        launch();
        // Login and logout results later come as answers under this call's id.
        String state = send("setCallbackLoginStateApp");
        send("login");
        // login opens the SW login choice screen.
        assertEquals(OnLoginReigthActiviy.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // what the SW login screens do when the server accepts a login
        UserBean user = new Gson().fromJson("{memberId:77,userName:'player01',userToken:'tok77'}", UserBean.class);
        // svae is called as the DB class names it. The user is stored and then the success
        // listener is called, as the login screens would do.
        SQLiteDB.getInstance(activity).svae(user);
        FuseManager.onSdkLoginListener.onLoginSuccess(user);
        // The answer is read without idling the looper.
        JSONObject login = answers(state).get(0);
        assertEquals("3 login succ", codeMsg(login));
        assertEquals("77", login.getJSONObject("data").getString("uid"));
        assertEquals("player01", login.getJSONObject("data").getString("name"));
        // the login page's base URL is a hidden string: the WebView is handed what getLoginPage makes of ""
        assertEquals("", shadowOf(webView).getLastLoadedUrl());

        send("logout");
        // the looper is left alone and the SW SDK's logout answer is made here
        for (int i = 0; i < 300 && server.requests.stream().noneMatch(r -> r.path.equals("api/user/logout")); i++) {
            Thread.sleep(20);
        }
        FuseManager.onLogoutListener.logoutSuccess(1, "退出成功");
        assertEquals("5 logout succ", codeMsg(answers(state).get(1)));
        // After logout the home page is loaded again.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(HOME));
    }

    /**
     * Depth-first and pre-order, root included. It returns the first match, or null if none
     * matches.
     */
    private static View find(View view, java.util.function.Predicate<View> p) {
        if (p.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(Dialog dialog, String text) {
        // Matches only a TextView whose whole text equals the given text.
        return find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void exitDialogAndExitApp() throws Exception {
        launch();
        assertEquals("1 succ", codeMsg(call("showExitDialog")));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(withText(tip, "您确定要退出游戏吗？") != null && withText(tip, "退出游戏") != null);
        // The back button closes only the dialog, and the activity keeps running.
        withText(tip, "返回").performClick();
        assertFalse(tip.isShowing());
        assertFalse(activity.isFinishing());
        // exitApp finishes the activity.
        assertEquals("1 succ", codeMsg(call("exitApp")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareGoesToTheHostsShareService() throws Exception {
        launch();
        JSONObject link = call("share", "title", "Join", "desc", "Come", "link", "http://127.0.0.1:8080/invite");
        assertEquals("1 分享成功", codeMsg(link));
        assertEquals("link", link.getJSONObject("data").getString("shareType"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an intent whose text is the desc, a newline, then the link.
        assertEquals("Come\nhttp://127.0.0.1:8080/invite", send.getStringExtra(Intent.EXTRA_TEXT));
        // with no link: image with text, image, then text
        JSONObject shot = call("share", "imagePath", "/sdcard/shot.png", "title", "Look").getJSONObject("data");
        assertEquals("imageWithText Look", shot.getString("shareType") + " " + shot.getString("desc"));
        assertEquals("image", call("share", "image", "/sdcard/shot.png").getJSONObject("data").getString("shareType"));
        assertEquals("text", call("share", "desc", "Come").getJSONObject("data").getString("shareType"));
    }

    @Test
    public void saveScreenWritesTheWebViewsPicture() throws Exception {
        launch();
        // A delay of 0, PNG format and a save directory relative to the app.
        JSONObject shot = call("saveScreen", "delayMs", "0", "format", "png", "saveDir", "fnweb/shots");
        assertEquals("1 截图成功", codeMsg(shot));
        JSONObject data = shot.getJSONObject("data");
        View shown = (View) webView.getParent();
        // The picture's size equals the web layout's size.
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), data.getInt("imgW") + "x" + data.getInt("imgH"));
        File file = new File(data.getString("savePath"));
        // The file goes in the given directory, and its name starts with the package name and an
        // underscore.
        assertTrue(file.getParent().endsWith("fnweb/shots") && file.getName().startsWith("com.sy4399.xxqwyd3_"));
        assertTrue(file.length() > 0);
        assertEquals(file.length(), data.getLong("fileSize"));
        // A saveDir containing ".." is rejected.
        assertEquals("-1 invalid saveDir or saveName", codeMsg(call("saveScreen", "saveDir", "../../outside")));
    }

    @Test
    public void videoDialog() throws Exception {
        launch();
        String cancel = "-1 cancel! should call \"videoDialogInit\" first";
        for (String api : new String[]{"videoDialogShow", "videoDialogPlay", "videoDialogPause", "videoDialogSeekTo",
                "videoDialogGetCurrentPosition", "videoDialogShowCloseButton", "videoDialogEnableTouchToHide",
                "videoDialogHide"}) {
            // Each of these video calls answers with the cancel message until videoDialogInit has
            // run.
            assertEquals(api, cancel, codeMsg(call(api)));
        }
        String state = send("setCallbackVideoDialogState");
        // The background color is given as a hex ARGB string, and the later check reads back the
        // same 0xff0fc857 value.
        assertEquals(1, call("videoDialogInit", "videoUrl", "http://127.0.0.1:8080/intro.mp4",
                "isShowCloseButtonDefault", "false", "dialogBackgroundColor", "0xff0fc857").getInt("code"));
        assertEquals(1, call("videoDialogShow").getInt("code"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        VideoView video = (VideoView) find(dialog.getWindow().getDecorView(), v -> v instanceof VideoView);
        // The close button is the second child of the view that holds the video.
        View close = ((ViewGroup) video.getParent()).getChildAt(1);
        assertEquals(0xff0fc857, ((ColorDrawable) ((View) video.getParent()).getBackground()).getColor());
        assertEquals("http://127.0.0.1:8080/intro.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(1, call("videoDialogPause").getInt("code"));
        assertEquals(1, call("videoDialogPlay").getInt("code"));
        assertEquals(1, call("videoDialogSeekTo", "ms", "1500").getInt("code"));
        // The position set by seekTo comes back as the string "1500".
        assertEquals("1500", call("videoDialogGetCurrentPosition").getJSONObject("data").getString("currentPosition"));
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(1, call("videoDialogShowCloseButton", "isShow", "true").getInt("code"));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(1, call("videoDialogEnableTouchToHide", "enable", "true").getInt("code"));
        // Calling the prepared listener by hand sends code 3 to the video state callback.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals("3 预加载完成", codeMsg(answers(state).get(0)));
        assertEquals(1, call("videoDialogHide").getInt("code"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelInfoFromMetaInfThePackageTheCacheAndTheMetaData() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Empty META-INF entries carry the aid, cid and oid in their names. For example,
            // fnweb_aid_a1 gives aid "a1", and CERT.SF does not match.
            for (String name : new String[]{"fnweb_aid_a1", "fnweb_cid_c2", "fnweb_oid_o3", "CERT.SF"}) {
                zip.putNextEntry(new ZipEntry("META-INF/" + name));
                zip.closeEntry();
            }
            // The zip comment is a JSON object that supplies logintype.
            zip.setComment("{\"logintype\":\"wx\"}");
        }
        // Points the app's own package path at the test archive so that launch reads the entries
        // and comment above.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        // A skwid cached in the "_fnweb_chl_" preferences is picked up too.
        RuntimeEnvironment.getApplication().getSharedPreferences("_fnweb_chl_", 0).edit().putString("skwid", "k5").commit();
        launch();
        assertEquals("a1 c2 o3 wx k5", AppConfig.aid + " " + AppConfig.cid + " " + AppConfig.oid + " "
                + AppConfig.loginType + " " + AppConfig.skwid);
        assertEquals("0", AppConfig.ssrc); // no meta-data fnweb_ssrc
        assertEquals("S1", AppConfig.srvid);
        assertEquals("com.sy4399.xxqwyd3 1.0.0 1144", AppConfig.packageName + " " + AppConfig.appVersion + " "
                + AppConfig.fnpid);
        assertEquals(android.os.Build.MODEL, AppConfig.deviceName);
        // The aid read from the archive is also used in the home page URL.
        assertEquals("a1", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("aid"));
        // the open log goes to a hidden address; its data is logged as it is sent
        idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("data: {\"game\":\"xxqwyd3\"")));
    }
}
