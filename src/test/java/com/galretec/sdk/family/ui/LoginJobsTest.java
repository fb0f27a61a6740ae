package com.galretec.sdk.family.ui;

import android.app.Dialog;
import android.text.InputType;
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
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.utils.BayIdUtils;
import com.google.gson.JsonObject;
import com.jyyw.xxqw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sdkserver.SdkServer;

import static com.galretec.sdk.SdkSession.click;
import static com.galretec.sdk.SdkSession.text;
import static com.galretec.sdk.SdkSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the login, registration, recovery, logout, reconnect and role jobs, from the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private SdkSession s;

    @Before
    public void setUp() throws Exception {
        s = SdkSession.start();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private List<String> paths() {
        return s.server.requests.stream().map(r -> r.path).toList();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(BayIdUtils.find__id(dialog.getContext(), "huo_sdk_tv_msg")))
                .getText().toString();
    }

    @Test
    public void loginOpensTheScreenTheSwitchesAndStoredDataChoose() throws Exception {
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
        SdkServer.Account account = s.server.addAccount("player01", "secret01", "");
        JsonObject notice = new JsonObject();
        for (String[] kv : new String[][]{{"title", "公告"}, {"nType", "0"}, {"content", "<b>开服</b>"},
                {"pUrl", ""}, {"dUrl", ""}, {"fState", "0"}, {"delayTime", "0"}}) {
            notice.addProperty(kv[0], kv[1]);
        }
        s.server.notice = notice;

        s.login("player01", "secret01");

        UserBean user = s.logins.get(0);
        assertEquals(account.memberId, user.getMemberId());
        assertEquals("player01", user.getUserName());
        assertEquals(account.token, user.getUserToken());
        assertEquals(account.memberId, SQLiteDB.getInstance(s.demo).queryUserBean().get(0).getMemberId());
        assertEquals("player01", SQLiteDB.getInstance(s.demo).QueruCacheName().get(0).getUserName());
        assertTrue(FloatPopup.getInstance().isShowing());
        assertTrue(NoticeDialogView.dialog.isShowing());
        assertEquals("开服", ((TextView) NoticeDialogView.dialog.findViewById(
                BayIdUtils.find__id(s.demo, "sdk_notice_title_text"))).getText().toString());
    }

    @Test
    public void accountLoginRefusesBadInputAndAWrongPassword() throws Exception {
        s.server.addAccount("player01", "secret01", "");
        Constant.SHOW_LOGIN = 1;
        s.demo(R.id.btn_login);
        newLoginActivity screen = s.next(newLoginActivity.class);
        int sent = s.server.requests.size();
        type(screen, "edit_login_user", "pl01");
        type(screen, "login_pass", "secret01");
        click(screen, "login_btn_submit");
        assertEquals("账号只能由6到16位英文或数字组成", dialogText());
        type(screen, "edit_login_user", "player01");
        click(screen, "login_btn_submit");
        assertEquals("密码不能为空", dialogText());
        assertEquals(sent, s.server.requests.size());

        type(screen, "login_pass", "wrong01");
        click(screen, "login_btn_submit");
        s.idleUntil(() -> paths().contains("api/user/login") && DialogView.dialog == null);
        assertEquals("账号或密码错误", dialogText());
        assertTrue(s.logins.isEmpty());
        assertFalse(Constant.isLoginsihao);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginDropdownPicksAndDeletesCachedAccountsAndTheEyeShowsThePassword() throws Exception {
        SQLiteDB db = SQLiteDB.getInstance(s.demo);
        db.AddCacheName("older01", "pass01", "2020-01-01 10:00:00");
        db.AddCacheName("newer02", "pass02", "2020-01-02 10:00:00");
        Constant.SHOW_LOGIN = 1;
        s.demo(R.id.btn_login);
        newLoginActivity screen = s.next(newLoginActivity.class);
        assertEquals("newer02", text(screen, "edit_login_user"));

        click(screen, "login_user_right_image");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(BayIdUtils.find__id(screen, "edit_pop_recycler"));
        s.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("older01", ((TextView) list.getChildAt(1).findViewById(
                BayIdUtils.find__id(screen, "edit_item_txt"))).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("older01", text(screen, "edit_login_user"));
        assertEquals("pass01", text(screen, "login_pass"));
        assertFalse(popup.isShowing());

        click(screen, "login_user_right_image");
        PopupWindow popup2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list2 = popup2.getContentView().findViewById(BayIdUtils.find__id(screen, "edit_pop_recycler"));
        s.idleUntil(() -> list2.getChildCount() == 2);
        list2.getChildAt(1).findViewById(BayIdUtils.find__id(screen, "edit_pop_img")).performClick();
        s.idleUntil(() -> paths().contains("api/user/delImeiuserlog"));
        assertEquals("older01", s.server.requests.get(s.server.requests.size() - 1).params.get("userName"));
        List<UserInfo> cached = db.QueruCacheName();
        assertEquals(1, cached.size());
        assertEquals("newer02", cached.get(0).getUserName());
        assertEquals("", text(screen, "edit_login_user"));

        EditText pass = (EditText) SdkSession.view(screen, "login_pass");
        click(screen, "icon_app_login_eye");
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        click(screen, "icon_app_login_eye");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
    }
}
