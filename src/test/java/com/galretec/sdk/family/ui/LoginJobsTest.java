/*
 * Drives the SDK's account jobs end to end from the demo activity against a local test server.
 * Each test starts a session, clicks views found by resource name, types into fields and waits
 * with idleUntil until the server's answer has run on the main looper. Results are checked in
 * three places: the requests and accounts the server recorded, the SQLite caches, and SDK statics
 * such as the Constant flags, the float ball and the dialog singletons. Several tests replace a
 * FuseManager listener right after the click that starts the job, so that it is the listener the
 * asynchronous answer reaches.
 */
package com.galretec.sdk.family.ui;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galretec.sdk.SdkSession;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.UserInfo;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.IndexViewPager;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.floats.IdentifyFloatViewImpl;
import com.galretec.sdk.intfase.OnLogoutListener;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.intfase.SubmitRoleInfoCallBack;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jyyw.xxqw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import sdkserver.SdkServer;

import static com.galretec.sdk.SdkSession.click;
import static com.galretec.sdk.family.ui.LoggedInTestBase.dialogText;
import static com.galretec.sdk.SdkTestSupport.idleUntil;
import static com.galretec.sdk.SdkSession.text;
import static com.galretec.sdk.SdkSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login, registration, recovery, logout, reconnect and role jobs, from the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Per-test session holding the server, the demo activity and the list of users the game's
     * login listener received.
     */
    private SdkSession s;

    @Before
    public void setUp() throws Exception {
        // A new session for each test, stopped again in tearDown.
        s = SdkSession.start();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Paths in the order the server received them; tests use contains to know a call went out,
     * which the screen alone would not show.
     */
    private List<String> paths() {
        return s.server.requests.stream().map(r -> r.path).toList();
    }

    /**
     * Parameters of the most recent request to path: reduce keeps the later of each pair, so the
     * last match wins. get throws NoSuchElementException when nothing matched, so callers wait for
     * the path first.
     */
    private Map<String, String> last(String path) {
        return s.server.requests.stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).get().params;
    }

    /** Opens the login screen's account dropdown and waits for its rows. */
    private ListView dropdown(newLoginActivity screen) throws Exception {
        // The arrow beside the name field opens the popup, and Robolectric's application shadow
        // then hands back the popup just shown.
        click(screen, "login_user_right_image");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(BayIdUtils.find__id(screen, "edit_pop_recycler"));
        // The adapter's rows are laid out only as the looper runs; waiting until child count
        // equals item count lets callers use getChildAt on any row.
        idleUntil(() -> list.getChildCount() == list.getCount());
        return list;
    }

    /** Registers 13800003333 on the tabbed screen's register tab with the code the server texted. */
    private void registerByPhone(loginActivity screen) throws Exception {
        // "abc135" passes the password check that refuses "123456" in phoneRegistration. The
        // server keys texted codes as mobile:type, and type 1 is the one registration sends.
        type(screen, "login_user", "13800003333");
        type(screen, "register_passw", "abc135");
        click(screen, "send_verification_code");
        idleUntil(() -> s.server.smsCodes.containsKey("13800003333:1"));
        // The code is read only after the wait, because the send request is answered
        // asynchronously.
        type(screen, "edit_verification_code", s.server.smsCodes.get("13800003333:1"));
        click(screen, "register_sumit_btn");
    }

    @Test
    public void loginOpensTheScreenTheSwitchesAndStoredDataChoose() throws Exception {
        // Which screen login opens depends on state, traced in order: with nothing set it is the
        // one-click register screen, and the activate call has been made; SHOW_LOGIN 1 gives the
        // account login screen; oregSwitch "0" then gives account registration; a stored name and
        // password give automatic login even though both settings are still set.
        s.demo(R.id.btn_login);
        s.next(OnLoginReigthActiviy.class);
        assertTrue(paths().contains("api/system/activate"));
        Constant.SHOW_LOGIN = 1;
        s.demo(R.id.btn_login);
        s.next(newLoginActivity.class);
        Constant.oregSwitch = "0";
        s.demo(R.id.btn_login);
        s.next(AccountRegistrationActivity.class);
        SQLiteDB.getInstance(s.demo).insertNamePassword("player01", "secret01");
        s.demo(R.id.btn_login);
        s.next(AutomaticLoginActivity.class);
    }

    @Test
    public void accountLogin() throws Exception {
        // With nType '0' the notice comes up in NoticeDialogView, as asserted below; compare the
        // image notice with nType '1' in the auto-login test.
        SdkServer.Account account = s.server.addAccount("player01", "secret01", "");
        s.server.notice = JsonParser.parseString("{title:'公告',nType:'0',content:'<b>开服</b>',pUrl:'',dUrl:'',"
                + "fState:'0',delayTime:'0'}").getAsJsonObject();

        s.login("player01", "secret01");

        // The first entry of logins is what the game's listener got. The same memberId must also
        // land in SQLite's user table, and the name in its cache of recent accounts.
        UserBean user = s.logins.get(0);
        assertEquals(account.memberId, user.getMemberId());
        assertEquals("player01", user.getUserName());
        assertEquals(account.token, user.getUserToken());
        assertEquals(account.memberId, SQLiteDB.getInstance(s.demo).queryUserBean().get(0).getMemberId());
        assertEquals("player01", SQLiteDB.getInstance(s.demo).QueruCacheName().get(0).getUserName());
        assertTrue(FloatPopup.getInstance().isShowing());
        // The view named sdk_notice_title_text holds the notice content with its bold markup
        // rendered away, not the title field.
        assertTrue(NoticeDialogView.dialog.isShowing());
        assertEquals("开服", ((TextView) NoticeDialogView.dialog.findViewById(
                BayIdUtils.find__id(s.demo, "sdk_notice_title_text"))).getText().toString());
    }

    @Test
    public void accountLoginRefusesBadInputAWrongPasswordAndNoNetwork() throws Exception {
        s.server.addAccount("player01", "secret01", "");
        Constant.SHOW_LOGIN = 1;
        s.demo(R.id.btn_login);
        newLoginActivity screen = s.next(newLoginActivity.class);
        // Count of requests so far; the two local refusals below must not add to it.
        int sent = s.server.requests.size();
        // "pl01" has 4 characters, below the 6 to 16 the rule allows, so the screen refuses before
        // sending anything.
        type(screen, "edit_login_user", "pl01");
        type(screen, "login_pass", "secret01");
        click(screen, "login_btn_submit");
        assertEquals("账号只能由6到16位英文或数字组成", dialogText());
        type(screen, "edit_login_user", "player01");
        click(screen, "login_btn_submit");
        assertEquals("密码不能为空", dialogText());
        assertEquals(sent, s.server.requests.size());

        // The wrong password does reach the server. The wait needs both the login request recorded
        // and the loading dialog gone, because the error dialog appears only once the answer is
        // handled.
        type(screen, "login_pass", "wrong01");
        click(screen, "login_btn_submit");
        idleUntil(() -> paths().contains("api/user/login") && DialogView.dialog == null);
        assertEquals("账号或密码错误", dialogText());
        // A refused login must leave no user, keep the logged-in flag false and keep the screen
        // open for another try.
        assertTrue(s.logins.isEmpty());
        assertFalse(Constant.isLoginsihao);
        assertFalse(screen.isFinishing());

        // With the server stopped, the request fails at the network level and the screen shows the
        // generic failure message instead of the server's.
        s.server.stop();
        type(screen, "login_pass", "secret01");
        click(screen, "login_btn_submit");
        idleUntil(() -> DialogView.dialog == null);
        assertEquals("登录失败", dialogText());
    }

    @Test
    public void loginDropdownPicksAndDeletesCachedAccountsAndTheEyeShowsThePassword() throws Exception {
        // Two cached accounts one day apart. The screen prefills the newer one, and in the
        // dropdown row 1 is the older, so rows run newest first.
        SQLiteDB db = SQLiteDB.getInstance(s.demo);
        db.AddCacheName("older01", "pass01", "2020-01-01 10:00:00");
        db.AddCacheName("newer02", "pass02", "2020-01-02 10:00:00");
        Constant.SHOW_LOGIN = 1;
        s.demo(R.id.btn_login);
        newLoginActivity screen = s.next(newLoginActivity.class);
        assertEquals("newer02", text(screen, "edit_login_user"));

        ListView list = dropdown(screen);
        assertEquals("older01", ((TextView) list.getChildAt(1).findViewById(
                BayIdUtils.find__id(screen, "edit_item_txt"))).getText().toString());
        // Picking a row fills both name and password and closes the popup.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("older01", text(screen, "edit_login_user"));
        assertEquals("pass01", text(screen, "login_pass"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The delete icon on row 1 both tells the server, sending the name as userName, and drops
        // the row from the local cache; the name field ends empty.
        dropdown(screen).getChildAt(1).findViewById(BayIdUtils.find__id(screen, "edit_pop_img")).performClick();
        idleUntil(() -> paths().contains("api/user/delImeiuserlog"));
        assertEquals("older01", last("api/user/delImeiuserlog").get("userName"));
        List<UserInfo> cached = db.QueruCacheName();
        assertEquals(1, cached.size());
        assertEquals("newer02", cached.get(0).getUserName());
        assertEquals("", text(screen, "edit_login_user"));

        // The eye toggles between the visible and the hidden password input types, and a second
        // click brings back the hidden one.
        EditText pass = (EditText) SdkSession.view(screen, "login_pass");
        click(screen, "icon_app_login_eye");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        click(screen, "icon_app_login_eye");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
    }

    @Test
    public void autoLoginWithACachedAccountAndSwitchingAccount() throws Exception {
        // The image notice points at the server's notice.png with delayTime '1', so it is waited
        // for rather than asserted at once; idleUntil moves the looper clock 50 ms a round, which
        // lets the delay come due.
        SdkServer.Account account = s.server.addAccount("player01", "secret01", "");
        s.server.notice = JsonParser.parseString("{title:'',nType:'1',content:'',pUrl:'" + s.server.url()
                + "notice.png',dUrl:'',fState:'1',delayTime:'1'}").getAsJsonObject();
        // With the stored name and password pair, login opens the automatic login screen, which
        // logs in by itself and finishes.
        SQLiteDB.getInstance(s.demo).AddCacheName("player01", "secret01", BayIdUtils.getTimeStame());
        SQLiteDB.getInstance(s.demo).insertNamePassword("player01", "secret01");

        s.demo(R.id.btn_login);
        AutomaticLoginActivity auto = s.next(AutomaticLoginActivity.class);
        assertEquals("player01", text(auto, "sdk_tv_fastUserName"));
        idleUntil(() -> s.logins.size() == 1 && auto.isFinishing());
        assertEquals(account.memberId, s.logins.get(0).getMemberId());
        idleUntil(() -> ImgNoticeDialogView.dialog != null && ImgNoticeDialogView.dialog.isShowing());

        // Second round: switching account must drop the pending automatic login.
        s.demo(R.id.btn_login);
        AutomaticLoginActivity again = s.next(AutomaticLoginActivity.class);
        click(again, "sdk_tv_fastChangeCount");
        s.next(newLoginActivity.class);
        // Requests so far. After the auto screen finishes, 3 seconds of looper time plus a short
        // real sleep for OkHttp threads must add no request and no second login.
        int sent = s.server.requests.size();
        idleUntil(() -> again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(200);
        assertEquals(sent, s.server.requests.size());
        assertEquals(1, s.logins.size());
    }

    @Test
    public void oneClickRegistration() throws Exception {
        s.demo(R.id.btn_login);
        OnLoginReigthActiviy screen = s.next(OnLoginReigthActiviy.class);
        // The generated account name is filled in asynchronously, so it is awaited before being
        // read.
        idleUntil(() -> !text(screen, "login_one_register_user").isEmpty());
        String name = text(screen, "login_one_register_user");
        String password = text(screen, "register_one_passw");
        // The session's own listener is wrapped so that logins still records the user. The role
        // button is then pressed from inside the login callback, and login must still complete and
        // close the screen.
        OnSdkLoginListener session = FuseManager.onSdkLoginListener;
        FuseManager.onSdkLoginListener = new OnSdkLoginListener() { // the game reports its role once logged in
            public void onLoginSuccess(UserBean user) {
                session.onLoginSuccess(user);
                s.demo(R.id.btn_commit);
            }

            public void onLoginError(String msg) {
            }
        };

        click(screen, "register_one_sumit_btn");
        idleUntil(() -> s.logins.size() == 1 && screen.isFinishing());
        assertEquals(name, s.logins.get(0).getUserName());
        // The password shown on screen is the one the server stored for the new name.
        assertEquals(password, s.server.accounts.get(name).password);
    }

    @Test
    public void oneClickRegistrationWithoutNetworkSaysSo() throws Exception {
        s.demo(R.id.btn_login);
        OnLoginReigthActiviy screen = s.next(OnLoginReigthActiviy.class);
        idleUntil(() -> !text(screen, "login_one_register_user").isEmpty());
        // Stopping the server after the name is shown makes only the register call fail. The wait
        // is for the loading dialog to close and the toast dialog to exist.
        s.server.stop();
        click(screen, "register_one_sumit_btn");
        idleUntil(() -> DialogView.dialog == null && DialogTostView.dialog != null);
        assertEquals("注册失败", dialogText());
    }

    @Test
    public void accountRegistration() throws Exception {
        s.server.addAccount("taken01", "secret01", "");
        // Switches set on the server reach Constant only through init, hence the init click and
        // the wait on inviteSwitch before login.
        s.server.switches.put("oregSwitch", "0");
        s.server.switches.put("inviteSwitch", "1");
        s.demo(R.id.btn_init);
        idleUntil(() -> "1".equals(Constant.inviteSwitch));
        Constant.SHOW_LOGIN = 1;
        s.demo(R.id.btn_login);
        AccountRegistrationActivity screen = s.next(AccountRegistrationActivity.class);
        // inviteSwitch "1" shows the invite-code row.
        assertTrue(SdkSession.view(screen, "layout_yaoqingma").isShown());

        // The protocol link opens its own screen; the register screen is used again below.
        click(screen, "id_reither_ss");
        s.next(UserProtocolActivity.class);

        // "taken01" already exists on the server, so the first attempt gets the server's refusal
        // and no login.
        type(screen, "login_one_register_user", "taken01");
        type(screen, "register_one_passw", "abc135");
        type(screen, "edit_yaoqingma", "INV42");
        click(screen, "register_one_sumit_btn");
        idleUntil(() -> paths().contains("api/user/register") && DialogTostView.dialog != null);
        assertEquals("该账号已被注册", dialogText());
        assertTrue(s.logins.isEmpty());

        type(screen, "login_one_register_user", "fresh01");
        click(screen, "register_one_sumit_btn");
        idleUntil(() -> s.logins.size() == 1 && screen.isFinishing());
        assertEquals("fresh01", s.logins.get(0).getUserName());
        // The invite code typed earlier travels as the inviteCode parameter of the successful
        // register request.
        assertEquals("INV42", last("api/user/register").get("inviteCode"));
        assertEquals("abc135", s.server.accounts.get("fresh01").password);
    }

    @Test
    public void phoneRegistration() throws Exception {
        s.demo(R.id.btn_login);
        click(s.next(OnLoginReigthActiviy.class), "login_one_register");
        newReigterActivity screen = s.next(newReigterActivity.class);
        // Both local checks below must refuse before any request is sent.
        int sent = s.server.requests.size();
        // "12345" is not a full phone number, so sending a code is refused.
        type(screen, "login_user", "12345");
        click(screen, "send_verification_code");
        assertEquals("请输入正确的手机号", dialogText());
        type(screen, "login_user", "13800001111");
        type(screen, "edit_verification_code", "000000");
        // "123456" counts as too simple, even with a code already typed in.
        type(screen, "register_passw", "123456");
        click(screen, "register_sumit_btn");
        assertEquals("亲，密码太简单，请重新输入", dialogText());
        assertEquals(sent, s.server.requests.size());

        // Sending a code disables the button, which shows a 60 second countdown, and toasts the
        // success message.
        click(screen, "send_verification_code");
        idleUntil(() -> !SdkSession.view(screen, "send_verification_code").isEnabled());
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("60s", text(screen, "send_verification_code"));
        type(screen, "register_passw", "abc135");
        // "000000" is still the typed code, so the server answers with the wrong-code message.
        click(screen, "register_sumit_btn");
        idleUntil(() -> paths().contains("api/user/regmobile") && DialogTostView.dialog != null);
        assertEquals("验证码错误", dialogText());

        // The real code, keyed by the mobile and SMS type 1, completes registration; the mobile
        // and the stored password are then checked.
        type(screen, "edit_verification_code", s.server.smsCodes.get("13800001111:1"));
        click(screen, "register_sumit_btn");
        idleUntil(() -> s.logins.size() == 1 && screen.isFinishing());
        assertEquals("13800001111", s.logins.get(0).getMobile());
        assertEquals("abc135", s.server.find("13800001111").password);
    }

    @Test
    public void forgotPassword() throws Exception {
        // The account has a mobile, which the reset screen shows and sends the code to.
        s.server.addAccount("player01", "secret01", "13800002222");
        Constant.SHOW_LOGIN = 1;
        s.demo(R.id.btn_login);
        click(s.next(newLoginActivity.class), "strings_user_forget_password");
        ChangePasswordActivity1 askName = s.next(ChangePasswordActivity1.class);
        type(askName, "login_one_register_user", "player01");
        click(askName, "login_btn_submit");
        idleUntil(() -> askName.isFinishing());
        ChangePasswordActivity reset = s.next(ChangePasswordActivity.class);
        // The mobile is masked to its first 3 and last 4 digits: 13800002222 becomes 138****2222.
        assertEquals("138****2222", text(reset, "login_one_register_user"));
        click(reset, "strings_user_forget_password");
        // Recovery codes are keyed with SMS type 3, where registration uses 1.
        idleUntil(() -> s.server.smsCodes.containsKey("13800002222:3"));
        type(reset, "change_code", s.server.smsCodes.get("13800002222:3"));
        type(reset, "login_pass2323", "newpass1");
        type(reset, "login_passss", "newpass1");
        click(reset, "login_btn_submit");
        idleUntil(() -> reset.isFinishing());
        // The local cache takes the new password. The login screen that follows prefills the name;
        // the old password is then refused by the server and the new one logs in.
        assertEquals("newpass1", SQLiteDB.getInstance(s.demo).cachePassword("player01"));

        newLoginActivity login = s.next(newLoginActivity.class);
        assertEquals("player01", text(login, "edit_login_user"));
        type(login, "login_pass", "secret01");
        click(login, "login_btn_submit");
        idleUntil(() -> paths().contains("api/user/login") && DialogView.dialog == null);
        assertEquals("账号或密码错误", dialogText());
        type(login, "login_pass", "newpass1");
        click(login, "login_btn_submit");
        idleUntil(() -> s.logins.size() == 1);
    }

    @Test
    public void logout() throws Exception {
        SdkServer.Account account = s.server.addAccount("player01", "secret01", "");
        s.login("player01", "secret01");
        FloatPopup ball = FloatPopup.getInstance();
        List<String> got = new ArrayList<>();
        // The listener is set after the click so that it replaces the demo's own, and the answer
        // reaches it once idleUntil runs the looper.
        s.demo(R.id.btn_lgoinout_);
        FuseManager.onLogoutListener = new OnLogoutListener() {
            public void logoutSuccess(int code, String msg) {
                got.add(code + " " + msg);
            }

            public void logoutError(int code, String msg) {
                got.add("error");
            }
        };
        idleUntil(() -> !got.isEmpty());
        // Code 1 with the success message. Logging out also hides the float ball, clears the
        // logged-in flag and makes the server drop the account's token.
        assertEquals("[1 退出成功]", got.toString());
        assertFalse(ball.isShowing());
        assertFalse(Constant.isLoginsihao);
        assertNull(account.token);
    }

    @Test
    public void reconnectReleasesTheSessionAndLoginLogsInAgain() throws Exception {
        s.server.addAccount("player01", "secret01", "");
        s.login("player01", "secret01");
        // The first login's reminder timer and ball are kept to be checked after the second login.
        Timer reminder = FuseManager.timer2;
        FloatPopup ball = FloatPopup.getInstance();
        // Reconnect acts at once, without any wait: the ball is hidden and the logged-in flag
        // cleared.
        s.demo(R.id.btn_lgoinout_time);
        assertFalse(ball.isShowing());
        assertFalse(Constant.isLoginsihao);

        // With the credentials stored by the first login, login goes through automatic login,
        // giving a second entry in logins.
        s.demo(R.id.btn_login);
        AutomaticLoginActivity auto = s.next(AutomaticLoginActivity.class);
        idleUntil(() -> s.logins.size() == 2 && auto.isFinishing());
        assertTrue(FloatPopup.getInstance().isShowing());
        // the first login's bind reminder timer was cancelled, not left running beside the new one
        assertThrows(IllegalStateException.class, () -> reminder.schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void roleReport() throws Exception {
        SdkServer.Account account = s.server.addAccount("player01", "secret01", "");
        s.login("player01", "secret01");
        List<String> got = new ArrayList<>();
        // Same order as in logout: the callback is replaced after the click.
        s.demo(R.id.btn_commit);
        FuseManager.submitRoleInfoCallBack = new SubmitRoleInfoCallBack() {
            public void submitSuccess() {
                got.add("ok");
            }

            public void submitFail(String reason) {
                got.add(reason);
            }
        };
        idleUntil(() -> !got.isEmpty());
        assertEquals("[ok]", got.toString());
        // The server keeps the role JSON as a string per memberId; the demo sends "Role_id" and
        // "roleName".
        JsonObject role = JsonParser.parseString(s.server.roles.get(account.memberId + "")).getAsJsonObject();
        assertEquals("Role_id", role.get("role_id").getAsString());
        assertEquals("roleName", role.get("role_name").getAsString());

        // A null role is refused on the spot with a toast, without any wait for the server.
        SWGame.setRoleInfo(s.demo, 1, null, FuseManager.submitRoleInfoCallBack);
        assertEquals("角色信息不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabbedLoginScreenLogsInAndRegistersByPhone() throws Exception {
        s.server.addAccount("player01", "secret01", "");
        // Opens the tabbed screen directly. Each tab label moves the pager to its page and colours
        // the chosen label with navigation_bg_color.
        loginActivity.ToActivity(s.demo, "1");
        loginActivity screen = s.next(loginActivity.class);
        IndexViewPager pager = (IndexViewPager) SdkSession.view(screen, "view_pager");
        click(screen, "user_register_text");
        assertEquals(1, pager.getCurrentItem());
        int blue = screen.getResources().getColor(BayIdUtils.find__color(screen, "navigation_bg_color"));
        assertEquals(blue, ((TextView) SdkSession.view(screen, "register_text")).getCurrentTextColor());
        click(screen, "user_login_text");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(blue, ((TextView) SdkSession.view(screen, "login_text")).getCurrentTextColor());

        type(screen, "edit_login_user", "player01");
        type(screen, "login_pass", "secret01");
        click(screen, "login_btn_submit");
        idleUntil(() -> s.logins.size() == 1 && screen.isFinishing());
        // The identify float view keeps its layout in a private field, read by reflection; its
        // being attached to the window shows the view went on screen after login.
        Field layout = IdentifyFloatViewImpl.class.getDeclaredField("mFloatLayout");
        layout.setAccessible(true);
        assertTrue(((View) layout.get(IdentifyFloatViewImpl.getInstance(s.demo))).isAttachedToWindow());

        loginActivity.ToActivity(s.demo, "1");
        loginActivity again = s.next(loginActivity.class);
        click(again, "user_register_text");
        // "1380000" has 7 digits, so this screen refuses with a toast, where the phone register
        // screen shows a dialog.
        type(again, "login_user", "1380000");
        click(again, "send_verification_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A second user registered by phone; logins then holds two entries, the second carrying
        // the mobile.
        registerByPhone(again);
        idleUntil(() -> s.logins.size() == 2 && again.isFinishing());
        assertEquals("13800003333", s.logins.get(1).getMobile());
    }

    @Test
    public void tabbedRegistrationWithoutAGameLoginListenerSavesTheUserAndCloses() throws Exception {
        // With no game listener the registration still completes: the user is saved, the screen
        // closes and queryUserName gives 1.
        FuseManager.onSdkLoginListener = null;
        loginActivity.ToActivity(s.demo, "1");
        loginActivity screen = s.next(loginActivity.class);
        click(screen, "user_register_text");
        registerByPhone(screen);
        idleUntil(screen::isFinishing);
        assertEquals(1, SQLiteDB.getInstance(s.demo).queryUserName());
    }
}
