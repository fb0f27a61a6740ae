/*
 * Covers the float ball and the screens its menu opens, using the shared session, server, account
 * and demo screen from LoggedInTestBase. A typical test changes the server's account or switches,
 * logs in, opens a screen with menuEntry or a click, takes the started activity with next, and
 * waits with idleUntil until the screen or the account shows the round trip. Several tests write
 * static Constant and FuseManager fields and rely on static dialog references. The private helpers
 * send raw touches, close or back out of the latest dialog, open the user centre once its data
 * loads, and simulate played time for the online-time alarm.
 */
package com.galretec.sdk.family.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.floats.FloatPopupItem;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.NetBroadCastReciver;
import com.google.gson.JsonObject;
import com.jyyw.xxqw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.stream.Stream;

import sdkserver.SdkServer;

import static android.os.Looper.getMainLooper;
import static com.galretec.sdk.SdkSession.click;
import static com.galretec.sdk.SdkSession.next;
import static com.galretec.sdk.SdkSession.text;
import static com.galretec.sdk.SdkSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball's menu and the screens it opens, for a user logged in from the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends LoggedInTestBase {

    /**
     * Builds a touch at (x, y) with zero down and event times and dispatches it straight to the
     * view, so the ball's own touch handling sees these raw coordinates.
     */
    private static void touch(View v, int action, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void closeDialog() {
        // Presses toast_btn on the most recent dialog, the way these dialogs are closed without
        // Back.
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_btn).performClick();
    }

    /** Presses and lets go of Back on the dialog on screen. */
    private static void back() {
        // Idling first lets a dialog that was posted to the main looper appear before Back is
        // sent; idling after lets its dismissal run.
        shadowOf(getMainLooper()).idle();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Both down and up are sent because a Dialog acts on Back when the key is released
            // after a tracked press.
            ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        shadowOf(getMainLooper()).idle();
    }

    private AccountNumberActivity userCentre() throws Exception {
        // Entry 5 opens the user centre, as the screens table in the first test shows.
        menuEntry(5);
        AccountNumberActivity centre = next(demo, AccountNumberActivity.class);
        // The name fills only after the account info request answers, so waiting on it means later
        // reads of the screen see server data.
        idleUntil(() -> !text(centre, "userName_info").isEmpty());
        return centre;
    }

    @Test
    public void floatBallSnapsShrinksAndItsMenuOpensEachScreen() throws Exception {
        // Turned on before login. The last lines show that turning this switch and the welfare
        // switch off drops the menu from six entries to four.
        account.indulgeSwitch = "1";
        login("player01", "secret01");
        View ball = FloatPopup.getInstance().getContentView().getRootView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) ball.getLayoutParams();
        // size is the ball's layout height; the shrink checks below compare p.width with it.
        int size = p.height, width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Down at x=10, then a move to width-40: the ball follows the finger centred on it, so p.x
        // = width - 40 - size/2, for example 260 with width 320 and size 40.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 3 * size);
        touch(ball, MotionEvent.ACTION_MOVE, width - 40, 300);
        assertEquals(width - 40 - size / 2, p.x);
        // Released close to the right edge, the ball snaps flush against it: p.x = width - size,
        // 280 in the same example.
        touch(ball, MotionEvent.ACTION_UP, width - 40, 300);
        assertEquals(width - size, p.x);
        // At 2900 ms the ball still has its full width, and by 3000 ms it has shrunk to size/2, so
        // the shrink runs between those times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(size, p.width);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(size / 2, p.width);

        // A tap on the shrunk ball near the right edge opens the menu as the latest PopupWindow.
        touch(ball, MotionEvent.ACTION_DOWN, width - 10, 300);
        touch(ball, MotionEvent.ACTION_UP, width - 10, 300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ViewGroup bar = (ViewGroup) menu.getContentView();
        assertEquals(6, bar.getChildCount());
        // screens is indexed by each child's tag, not by its position, so the children's order
        // does not matter; tag 3 starts no activity and is skipped.
        Class<?>[] screens = {RealNameAuthenticationActivity.class, LuckDrawActivity.class, GameGiftBagActivity.class,
                null, WebCustomerActivity.class, AccountNumberActivity.class};
        for (int i = 0; i < 6; i++) {
            int tag = (int) bar.getChildAt(i).getTag();
            if (screens[tag] != null) {
                bar.getChildAt(i).performClick();
                // getNextStartedActivity also consumes the start, so each check sees only the
                // activity its own click started.
                assertEquals(screens[tag].getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertFalse(menu.isShowing());

        // With attestation already "1", the real-name entry shows a dialog instead of opening the
        // screen.
        Constant.attestation = "1";
        menuEntry(0);
        assertEquals("防沉迷已认证", dialogText());
        Constant.welfareSwitch = "0";
        Constant.indulgeSwitch = "0";
        // A FloatPopupItem built after both switches are "0" has two fewer entries than the six
        // counted above.
        assertEquals(4, ((ViewGroup) new FloatPopupItem(demo, 0).getContentView()).getChildCount());
    }

    @Test
    public void userCentreShowsTheAccountOpensItsScreensAndLogsOut() throws Exception {
        login("player01", "secret01");
        String token = account.token;
        account.token = "expired"; // the account request is refused: the buttons that need its answer do nothing
        menuEntry(5);
        AccountNumberActivity refused = next(demo, AccountNumberActivity.class);
        // This waits only for the request to be sent, because a refused request leaves nothing on
        // screen to wait for.
        idleUntil(() -> server.requests.stream().anyMatch(r -> r.path.equals("api/sdk/userInfo")));
        click(refused, "btn_sdk_xgmb");
        click(refused, "btn_sdk_libd");
        // Neither button started anything while the account answer was refused.
        assertNull(shadowOf(refused).getNextStartedActivity());
        // Restoring the token lets userCentre's wait for the name succeed.
        account.token = token;
        AccountNumberActivity centre = userCentre();
        assertEquals("player01", text(centre, "userName_info"));
        // With no mobile bound, the field shows the bind prompt, and both the bind and real-name
        // buttons are visible.
        assertEquals("绑定手机", text(centre, "sdk_iphone_mobile"));
        assertTrue(shown(centre, R.id.btn_sdk_libd) && shown(centre, R.id.btn_sdk_ljrz));
        click(centre, "btn_sdk_libd");
        next(centre, MobilePhoneBindingActivity.class);
        click(centre, "btn_sdk_ljrz");
        next(centre, RealNameAuthenticationActivity.class);

        // After the mobile and true name are set on the server account, the reopened centre masks
        // the number: the first three and last four digits stay, so 13800000001 shows as
        // 138****0001.
        account.mobile = "13800000001";
        account.trueName = "张三";
        centre = userCentre();
        assertEquals("138****0001", text(centre, "sdk_iphone_mobile"));
        assertTrue(shown(centre, R.id.btn_sdk_xgmbsj) && shown(centre, R.id.btn_sdk_yrz));
        assertFalse(shown(centre, R.id.btn_sdk_libd) || shown(centre, R.id.btn_sdk_ljrz));
        // Loading an account that has a true name leaves Constant.attestation at "1".
        assertEquals("1", Constant.attestation);
        click(centre, "btn_sdk_xgmbsj");
        next(centre, ConfidentialMobilePhoneActivity.class);
        click(centre, "btn_sdk_xgmb");
        next(centre, PasswordChangeActivity.class);

        // On this screen login_btn_submit logs out. The wait ends when Constant.isLoginsihao turns
        // false; after that the server token is null, the client user id is empty and the float
        // ball is hidden.
        click(centre, "login_btn_submit");
        idleUntil(() -> !Constant.isLoginsihao);
        assertNull(account.token);
        assertEquals("", Constant.userId);
        assertFalse(FloatPopup.getInstance().isShowing());
    }

    @Test
    public void bindPhoneRefusesAWrongCodeThenBinds() throws Exception {
        login("player01", "secret01");
        AccountNumberActivity centre = userCentre();
        click(centre, "btn_sdk_libd");
        MobilePhoneBindingActivity bind = next(centre, MobilePhoneBindingActivity.class);
        // codeFor reads the code the server issued to that number for the second argument given;
        // these tests pass "5" on the bind screens, "4" for the current phone and "6" for the new
        // phone.
        type(bind, "sdk_bingding_iphone", "13800000002");
        click(bind, "sdk_iphone_new_get_code_text");
        String code = codeFor("13800000002", "5");
        // Waits for the code button's text to end in "s", as it does once the send is answered,
        // before typing the code.
        idleUntil(() -> text(bind, "sdk_iphone_new_get_code_text").endsWith("s"));
        // Prefixing "x" makes the code wrong; the server refuses it and the account's mobile stays
        // empty.
        type(bind, "sdk_bingding_code_deid", "x" + code);
        click(bind, "bingding_btn_submit");
        idleUntil(() -> dialogText().equals("验证码错误"));
        assertEquals("", account.mobile);

        type(bind, "sdk_bingding_code_deid", code);
        click(bind, "bingding_btn_submit");
        // After a successful bind the screen finishes and starts the user centre again, which then
        // shows the new number masked.
        idleUntil(bind::isFinishing);
        AccountNumberActivity after = next(bind, AccountNumberActivity.class);
        idleUntil(() -> text(after, "sdk_iphone_mobile").equals("138****0002"));
    }

    @Test
    public void changeTheBoundPhoneWithCodesToBothPhones() throws Exception {
        account.mobile = "13800000001";
        login("player01", "secret01");
        AccountNumberActivity centre = userCentre();
        click(centre, "btn_sdk_xgmbsj");
        ConfidentialMobilePhoneActivity change = next(centre, ConfidentialMobilePhoneActivity.class);
        assertEquals("138****0001", text(change, "passwroid_mobile_dq"));
        click(change, "sdk_iphone_get_code_text");
        type(change, "confident_dq_sj_code", codeFor("13800000001", "4"));
        type(change, "confiid_new_iphone_edit", "13900000003");
        click(change, "sdk_iphone_new_get_code_text");
        type(change, "confident_new_sj_code", codeFor("13900000003", "6"));
        click(change, "login_btn_submit");
        idleUntil(change::isFinishing);
        assertEquals("13900000003", account.mobile);
        // After the change, the cached password is stored under the new mobile.
        assertEquals("secret01", SQLiteDB.getInstance(demo).cachePassword("13900000003"));
        AccountNumberActivity after = next(change, AccountNumberActivity.class);
        idleUntil(() -> text(after, "sdk_iphone_mobile").equals("139****0003"));
    }

    @Test
    public void changedPasswordLogsInAndIsCached() throws Exception {
        account.mobile = "13800000001";
        login("player01", "secret01");
        AccountNumberActivity centre = userCentre();
        click(centre, "btn_sdk_xgmb");
        PasswordChangeActivity change = next(centre, PasswordChangeActivity.class);
        click(change, "sdk_iphone_get_code_text");
        type(change, "confident_dq_sj_code", codeFor("13800000001", "4"));
        type(change, "confiid_new_iphone_edit", "newpass01");
        type(change, "confident_new_sj_code", "newpass02");
        click(change, "login_btn_submit");
        // A new password that differs from its confirmation is refused with a dialog, and the
        // dialog's text is what ends the wait.
        idleUntil(() -> dialogText().equals("两次密码不一致"));
        type(change, "confident_new_sj_code", "newpass01");
        click(change, "login_btn_submit");
        idleUntil(change::isFinishing);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        // The cache under the user name now holds the new password. The next login from the demo
        // screen goes through AutomaticLoginActivity and brings the session's login count to two.
        assertEquals("newpass01", SQLiteDB.getInstance(demo).cachePassword("player01"));
        session.demo(R.id.btn_login);
        session.next(AutomaticLoginActivity.class);
        idleUntil(() -> session.logins.size() == 2);
    }

    @Test
    public void realNameRefusesEmptyFieldsThenVerifies() throws Exception {
        login("player01", "secret01");
        AccountNumberActivity centre = userCentre();
        click(centre, "btn_sdk_ljrz");
        RealNameAuthenticationActivity real = next(centre, RealNameAuthenticationActivity.class);
        // Requests sent so far; the empty-field checks below must add none.
        int sent = server.requests.size();
        click(real, "login_btn_submit");
        assertEquals("真实姓名不能为空！", dialogText());
        // Back dismisses the dialog, and pressing submit again brings the same check back.
        back();
        click(real, "login_btn_submit");
        assertEquals("真实姓名不能为空！", dialogText());
        closeDialog();
        type(real, "real_name", "张三");
        click(real, "login_btn_submit");
        assertEquals("身份证号码不能为空！", dialogText());
        closeDialog();
        assertEquals(sent, server.requests.size());

        type(real, "real_number", "11010119900307001X");
        click(real, "login_btn_submit");
        idleUntil(real::isFinishing);
        assertEquals("张三", account.trueName);
        AccountNumberActivity after = next(real, AccountNumberActivity.class);
        // The reopened user centre shows the verified button once its info loads.
        idleUntil(() -> shown(after, R.id.btn_sdk_yrz));
    }

    @Test
    public void customerServiceShowsItsPageUnderItsTitle() throws Exception {
        login("player01", "secret01");
        menuEntry(4);
        WebCustomerActivity web = next(demo, WebCustomerActivity.class);
        assertEquals("在线客服", text(web, "sdk_web_title"));
        // Only the scheme of the page URL is checked.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.user_web)).getLastLoadedUrl().startsWith("https://"));
        click(web, "web_back");
        assertTrue(web.isFinishing());
    }

    @Test
    public void noticeFromTheMenuShowsTextOrImageOrNone() throws Exception {
        login("player01", "secret01");
        menuEntry(3);
        // With no notice on the server, the menu entry shows a dialog saying there is no notice.
        idleUntil(() -> dialogText().equals("暂无公告"));
        server.notice = new JsonObject();
        // nType "0" gives the text notice dialog, and nType "1", set below, gives the image notice
        // dialog.
        for (String[] kv : new String[][]{{"title", "维护"}, {"nType", "0"}, {"content", "<b>今晚维护</b>"},
                {"pUrl", ""}, {"dUrl", ""}, {"fState", "0"}, {"delayTime", "0"}}) {
            server.notice.addProperty(kv[0], kv[1]);
        }
        // Each kind is opened twice to show that it can be shown again after Back closed it; the
        // wait reads its static dialog field each time.
        for (int i = 0; i < 2; i++) {
            menuEntry(3);
            idleUntil(() -> NoticeDialogView.dialog != null && NoticeDialogView.dialog.isShowing());
            // The title field shows the notice's content with its HTML tags removed, not its
            // title.
            assertEquals("今晚维护", ((android.widget.TextView) NoticeDialogView.dialog.findViewById(R.id.sdk_notice_title_text))
                    .getText().toString());
            back();
        }
        server.notice.addProperty("nType", "1");
        for (int i = 0; i < 2; i++) {
            menuEntry(3);
            idleUntil(() -> ImgNoticeDialogView.dialog != null && ImgNoticeDialogView.dialog.isShowing());
            back();
        }
    }

    @Test
    public void onlineTimeIsReportedWarnedAndStopped() throws Exception {
        account.indulgeSwitch = "1";
        login("player01", "secret01");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // The repeating alarm is set once the first online-time report is sent; its interval is
        // 300000 ms, five minutes, and it targets NetBroadCastReciver.
        idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        SdkServer.Request first = reports().findFirst().get();
        assertEquals("Q", first.params.get("operate"));
        assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        assertEquals(NetBroadCastReciver.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // Play up to 300 seconds short of server.guestLimit brings the five-minute warning, and
        // the alarm stays set.
        long warned = play(server.guestLimit - 300);
        idleUntil(() -> dialogText().equals("今日游戏时间还剩5分钟"));
        assertTrue(alarms.peekNextScheduledAlarm() != null);

        // The last 300 seconds reach the limit: the reported time grows, the alarm is cancelled,
        // and closing the dialog opens real-name verification.
        assertTrue(play(300) > warned);
        idleUntil(() -> dialogText().equals("今日游戏时间已用完，请完成实名认证"));
        assertNull(alarms.peekNextScheduledAlarm());
        closeDialog();
        next(demo, RealNameAuthenticationActivity.class);
    }

    /** Lets the given seconds of play pass on the client, starts the Service as the alarm would, and gives the time it reported. */
    private long play(long seconds) throws Exception {
        // Played time is simulated by moving Constant.currentTime back: 300 seconds moves it back
        // by 300000 ms.
        Constant.currentTime -= seconds * 1000;
        long before = reports().count();
        // startCommand(0, 1) runs the Service once, as the alarm would start it; the wait ends
        // when it has sent a new report.
        Robolectric.buildService(NetBroadCastReciver.class).create().startCommand(0, 1);
        idleUntil(() -> reports().count() > before);
        // reduce keeps the last report, and its onLineTime is parsed as the reported time.
        return Long.parseLong(reports().reduce((a, b) -> b).get().params.get("onLineTime"));
    }

    private Stream<SdkServer.Request> reports() {
        // Online-time reports in the order the server got them; a new stream is built on each call
        // because a stream cannot be reused.
        return server.requests.stream().filter(r -> r.path.equals("api/sdk/onLineTime"));
    }

    @Test
    public void bindReminderComesUntilUsedUpAndBinds() throws Exception {
        // With bmTips "2" and bmFrequency "1", init leaves a reminder count of two, and closing a
        // reminder lowers it by one.
        server.switches.put("bmTips", "2");
        server.switches.put("bmFrequency", "1");
        session.demo(R.id.btn_init);
        idleUntil(() -> Constant.bmTips_count == 2);
        login("player01", "secret01");
        // The reminder is started from the demo screen after login, not during the login call, so
        // the test waits for it.
        idleUntil(() -> shadowOf(demo).peekNextStartedActivity() != null);
        BackgroundMobilePhoneBindingActivity reminder = next(demo, BackgroundMobilePhoneBindingActivity.class);
        assertEquals("绑定手机", text(reminder, "bim_bmTitle"));
        click(reminder, "bim_img_xxxxx");
        assertEquals(1, Constant.bmTips_count);

        // A second reminder follows while one remains, and this one is used to bind a number.
        idleUntil(() -> shadowOf(demo).peekNextStartedActivity() != null);
        BackgroundMobilePhoneBindingActivity second = next(demo, BackgroundMobilePhoneBindingActivity.class);
        type(second, "background_editext", "13800000004");
        click(second, "bim_yzm_btn");
        type(second, "edit_yzm", codeFor("13800000004", "5"));
        click(second, "btn_ljbd");
        idleUntil(second::isFinishing);
        assertEquals("13800000004", account.mobile);
        PrivilegesActivity privileges = next(second, PrivilegesActivity.class);
        // Binding opens the privileges page, with the server's privileges URL passed as murl.
        assertEquals(server.url() + "mobile/user/privileges", privileges.getIntent().getStringExtra("murl"));

        // Closing the reminder after binding clears FuseManager.timer2.
        click(second, "bim_img_xxxxx");
        idleUntil(() -> FuseManager.timer2 == null);
    }

    @Test
    public void screensOnlyTheirToActivityStartsShowTheirLayouts() {
        // These screens are opened only through their static ToActivity methods; each must inflate
        // a visible layout.
        MobilePhoneBindingActivity2.ToActivity(demo);
        assertTrue(((ViewGroup) next(demo, MobilePhoneBindingActivity2.class).findViewById(android.R.id.content))
                .getChildAt(0).isShown());
        ForgetThePasswordActivity.ToActivity(demo, "138****0001", "13800000001");
        assertTrue(((ViewGroup) next(demo, ForgetThePasswordActivity.class).findViewById(android.R.id.content))
                .getChildAt(0).isShown());
    }
}
