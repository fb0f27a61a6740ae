/*
 * Exercises the welfare screens against the in-process SdkServer's welfare data. Each test sets
 * the account's bound mobile, logs in, seeds draws or vouchers where it needs them, and opens a
 * screen from the float menu or its ToActivity method. It then checks lists and dialogs after
 * their requests answer. Rows are read by asking a list's adapter for a fresh view, so their text
 * follows the adapter's current data. The draw tests check the wheel's final rotation against the
 * sector of the prize the server recorded, and the refusal paths check that the disc stays still
 * and no draw is spent.
 */
package com.galretec.sdk.family.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.LuckDialogView;
import com.galretec.sdk.family.ui.view.WheelSurfView;
import com.jyyw.xxqw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import sdkserver.SdkServer;
import sdkserver.Welfare;

import static com.galretec.sdk.SdkSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift packs, the gift centre, the lucky draw and vouchers, logged in, started as the float menu starts them. */
@RunWith(RobolectricTestRunner.class)
public class WelfareScreensTest extends LoggedInTestBase {

    /** The account with this bound mobile ("" for none), logged in through the login screen. */
    private SdkServer.Account login(String mobile) throws Exception {
        // Set before login, so the client starts with this binding state.
        account.mobile = mobile;
        login("player01", "secret01");
        return account;
    }

    private static View row(ListView list, int position) {
        // A new row view with no convertView, so it shows current data even for rows not laid out,
        // and clicks on it run the listeners the adapter attaches.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void giftPacksAreListedClaimedAndShownWithTheirCodes() throws Exception {
        SdkServer.Account account = login("");
        menuEntry(2);
        GameGiftBagActivity gifts = session.next(GameGiftBagActivity.class);
        ListView list = gifts.findViewById(R.id.gif_listview);
        idleUntil(() -> list.getAdapter() != null);
        // The server offers two packs; the first can be claimed without a bound phone.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新手礼包", text(row(list, 0), R.id.gif_title));
        assertEquals("领取", text(row(list, 0), R.id.gif_btn));

        row(list, 0).findViewById(R.id.gif_btn).performClick();
        idleUntil(() -> text(row(list, 0), R.id.gif_btn).equals("已领取"));
        // The server records code NEW0001 under entry 1 of this member's claims.
        assertEquals("NEW0001", server.welfare.claimed.get(account.memberId).get(1));

        row(list, 1).findViewById(R.id.gif_btn).performClick();
        // The second pack needs a bound mobile, so it is refused with a dialog whose button starts
        // phone binding.
        idleUntil(() -> DialogTostView.dialog != null && DialogTostView.dialog.isShowing());
        assertEquals("领取该礼包需先绑定手机", text(DialogTostView.dialog.getWindow().getDecorView(), R.id.huo_sdk_tv_msg));
        DialogTostView.dialog.findViewById(R.id.toast_btn).performClick();
        assertEquals(MobilePhoneBindingActivity.class.getName(),
                shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());

        // Switching to my gifts finishes this screen; the new list holds only the claimed pack,
        // with its code.
        gifts.findViewById(R.id.gift_my_game_).performClick();
        assertTrue(gifts.isFinishing());
        MyGameGiftBagActivity mine = next(gifts, MyGameGiftBagActivity.class);
        ListView myList = mine.findViewById(R.id.gif_listview);
        idleUntil(() -> myList.getAdapter() != null);
        assertEquals(1, myList.getAdapter().getCount());
        assertEquals("兑换码：NEW0001", text(row(myList, 0), R.id.gif_des));
        // The row's button copies the code to the clipboard.
        row(myList, 0).findViewById(R.id.gif_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NEW0001", clipboard.getText().toString());
        mine.findViewById(R.id.gift_game_).performClick();
        next(mine, GameGiftBagActivity.class);
    }

    @Test
    public void giftCentreOpensWithItsTabs() throws Exception {
        login("");
        GiftCenterActivity.ToActivity(demo);
        GiftCenterActivity centre = session.next(GiftCenterActivity.class);
        assertTrue(centre.findViewById(R.id.view_pager).isShown());
        centre.findViewById(R.id.user_register_text).performClick();
        // Clicking the register tab shows its underline and hides the login one.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.line_register).getVisibility());
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.line_login).getVisibility());
        centre.findViewById(R.id.sdk_notice_error_img).performClick();
        assertTrue(centre.isFinishing());
    }

    /** The go image in the centre of the wheel, and the disc that turns. */
    private static View goImage(WheelSurfView wheel) {
        return wheel.getChildAt(1);
    }

    @Test
    public void luckyDrawSpinsToTheSectorWonAndShowsThePrize() throws Exception {
        SdkServer.Account account = login("13800000000");
        // One draw left for the member; the counter shows it once the draw page loads.
        server.welfare.draws.put(account.memberId, 1);
        menuEntry(1);
        LuckDrawActivity draw = session.next(LuckDrawActivity.class);
        TextView left = draw.findViewById(R.id.icon_luack_cjnumber);
        idleUntil(() -> left.getText().toString().equals("1"));
        assertTrue(text(draw.getWindow().getDecorView(), R.id.ruleTxt).startsWith("每次抽奖"));
        // returnBitMap fetches an image from the server URL, and only a non-null result is
        // checked.
        assertNotNull(draw.returnBitMap(server.url() + "notice.png"));
        WheelSurfView wheel = draw.findViewById(R.id.wheelSurfView2);

        goImage(wheel).performClick();
        idleUntil(() -> left.getText().toString().equals("0"));
        // Four seconds of main-looper time let the spin finish before the rotation and the dialog
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        List<Welfare.Voucher> won = server.welfare.vouchers.get(account.memberId);
        assertEquals(1, won.size());
        // The won prize is found by name, and its sort gives its sector. Sectors are 60 degrees
        // apart, so sort 1 ends at 0, sort 2 at 300 and sort 3 at 240; % 360 on both sides ignores
        // full turns.
        int sort = 0;
        for (Welfare.Prize prize : server.welfare.prizes) {
            sort = prize.drawName.equals(won.get(0).couponName) ? prize.sort : sort;
        }
        assertEquals((360 - (sort - 1) * 60) % 360, wheel.getChildAt(0).getRotation() % 360, 0.01);
        assertTrue(LuckDialogView.isShowing());
        assertEquals(won.get(0).couponName, text(LuckDialogView.dialog.getWindow().getDecorView(), R.id.luck_text));
    }

    @Test
    public void drawRefusalsShowTheMessageWithoutSpinning() throws Exception {
        SdkServer.Account account = login("13800000000");
        // With no draws left, the click is refused and the disc does not turn.
        server.welfare.draws.put(account.memberId, 0);
        menuEntry(1);
        LuckDrawActivity draw = session.next(LuckDrawActivity.class);
        WheelSurfView wheel = draw.findViewById(R.id.wheelSurfView2);
        idleUntil(() -> text(draw.getWindow().getDecorView(), R.id.ruleTxt).length() > 0);

        goImage(wheel).performClick();
        idleUntil(LuckDialogView::isShowing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, wheel.getChildAt(0).getRotation(), 0.01);
        assertEquals("您的抽奖次数已用完", text(LuckDialogView.dialog.getWindow().getDecorView(), R.id.luck_text));
        LuckDialogView.dialog.findViewById(R.id.luak_dialog_btn).performClick();
        // Closing this refusal starts nothing.
        assertEquals(null, shadowOf(draw).getNextStartedActivity());

        // With the mobile removed and one draw given back, the refusal asks for binding and its
        // button starts phone binding; the draw count stays at 1.
        account.mobile = "";
        server.welfare.draws.put(account.memberId, 1);
        goImage(wheel).performClick();
        idleUntil(LuckDialogView::isShowing);
        assertEquals("抽奖需先绑定手机", text(LuckDialogView.dialog.getWindow().getDecorView(), R.id.luck_text));
        LuckDialogView.dialog.findViewById(R.id.luak_dialog_btn).performClick();
        assertEquals(MobilePhoneBindingActivity.class.getName(),
                shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, (int) server.welfare.draws.get(account.memberId));
    }

    @Test
    public void voucherTabsListTheirVouchers() throws Exception {
        SdkServer.Account account = login("");
        // Vouchers dated from today. The two marked false list on the first tab, the one marked
        // true on the second, and none on the third, including the one dated today.
        LocalDate today = LocalDate.now();
        server.welfare.addVoucher(account.memberId, new Welfare.Voucher(10, "10元代金券", today.plusDays(3), false));
        server.welfare.addVoucher(account.memberId, new Welfare.Voucher(5, "5元代金券", today, false));
        server.welfare.addVoucher(account.memberId, new Welfare.Voucher(20, "20元代金券", today.plusDays(3), true));
        menuEntry(1);
        LuckDrawActivity draw = session.next(LuckDrawActivity.class);
        draw.findViewById(R.id.my_voucher).performClick();
        MyMyVoucherActivity vouchers = next(draw, MyMyVoucherActivity.class);
        ListView list = vouchers.findViewById(R.id.voucher_listview);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The first tab's rows follow the order in which the vouchers were added, with the amount
        // shown after a ￥ sign.
        assertEquals("￥10", text(row(list, 0), R.id.title_moeny));
        assertEquals("5元代金券", text(row(list, 1), R.id.title_moeny_dec));

        vouchers.findViewById(R.id.layout_yi_01).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("20元代金券", text(row(list, 0), R.id.title_moeny_dec));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.title_moeny_img).getVisibility());

        vouchers.findViewById(R.id.layout_yigq_01).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 0);
        // An empty tab shows view_03 and hides view_02.
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.view_03).getVisibility());
        assertFalse(vouchers.findViewById(R.id.view_02).isShown());
    }
}
