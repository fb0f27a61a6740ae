/*
 * Drives the pay flow under Robolectric against an in-process SdkServer. setUp creates and logs in
 * an account, presses the demo screen's recharge button and takes the WebViewActivity that opens.
 * It also installs a static FuseManager listener that records each payment callback in results, so
 * tests can wait on the list's size and then compare the whole list. The order id the tests use
 * exists only after setUp fetches the page URL. Each test then calls the page's bridge object
 * directly and checks the callbacks, the page and the requests the server recorded.
 */
package com.galretec.sdk.family.ui;

import android.content.Intent;
import android.os.Looper;

import com.galretec.sdk.SdkSession;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.intfase.OnPaymentListener;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.Base64Util;
import com.jyyw.xxqw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

import static com.galretec.sdk.SdkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "pay" from the demo screen, logged in: the pay page, its bridge "huosdk", and the order's state after a cancel. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private SdkSession session;
    private SdkServer server;
    private WebViewActivity page;
    /**
     * Id of the order the server holds after setUp, taken as the first key of server.orders; that
     * is the order only while the page fetch has created just one.
     */
    private String orderId;
    /**
     * Payment callbacks in arrival order, each prefixed "success " or "error ". Tests wait on its
     * size because the callbacks are not delivered during the bridge call.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        session = SdkSession.start();
        server = session.server;
        server.addAccount("player01", "secret01", "");
        session.login("player01", "secret01");
        session.demo(R.id.btn_recharge);
        // The listener is a static field, so it is set before the page opens and replaced in each
        // setUp; every payment result the test causes lands in this test's results.
        FuseManager.onPaymentListener = new OnPaymentListener() {
            @Override
            public void paymentSuccess(String s) {
                results.add("success " + s);
            }

            @Override
            public void paymentError(String s) {
                results.add("error " + s);
            }
        };
        page = session.next(WebViewActivity.class);
        // The WebView's request for the page, which opens the order.
        try (InputStream in = new URL(shadowOf(page.mUserWeb).getLastLoadedUrl()).openStream()) {
            // Reading the whole body checks that the page script calls huosdk.payType, and it
            // makes sure the request was made before the order id is read on the next line.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("huosdk.payType('alitype'"));
        }
        orderId = server.orders.keySet().iterator().next();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void payPageOpensAndAnUnpaidAlipayPaymentFails() throws Exception {
        assertEquals("充值中心", page.mSdkWebTitle.getText().toString());
        assertTrue(shadowOf(page.mUserWeb).getLastLoadedUrl().startsWith(server.url() + "pay/pay/index?agentGame="));
        assertEquals(page.mWebUtils, shadowOf(page.mUserWeb).getJavascriptInterface("huosdk"));
        // The last request the server recorded is the pay page fetched in setUp, so its parameters
        // carry the logged-in account's member id and token.
        Map<String, String> query = server.requests.get(server.requests.size() - 1).params;
        assertEquals(String.valueOf(server.accounts.get("player01").memberId), query.get("memberId"));
        assertEquals(server.accounts.get("player01").token, query.get("userToken"));
        assertEquals("20181220170355", server.orders.get(orderId).getAsJsonObject("orderInfo").get("cp_order_id")
                .getAsString());

        // The order was never paid, so the alitype path answers with an error through the
        // listener; idleUntil waits for that callback.
        page.mWebUtils.payType("alitype", "orderId=" + orderId);
        idleUntil(() -> !results.isEmpty());

        assertEquals(List.of("error 支付失败"), results);
        // A failed payment also closes the pay page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void phoneBindingPageCarriesTheAppId() {
        // A second WebViewActivity, built directly with the server URL and type "1" as extras
        // rather than through the demo screen.
        WebViewActivity bind = Robolectric.buildActivity(WebViewActivity.class, new Intent(session.demo,
                WebViewActivity.class).putExtra("url", server.url()).putExtra("type", "1")).setup().get();
        assertTrue(shadowOf(bind.mUserWeb).getLastLoadedUrl().startsWith(server.url() + "mobile/user/bindingmobile?"));
        // The appId query value must equal Base64Util's encoding of Constant.HS_APPID with the
        // same second argument, placed last in the URL.
        assertTrue(shadowOf(bind.mUserWeb).getLastLoadedUrl().endsWith(
                "&appId=" + Base64Util.encryptByBase64(Constant.HS_APPID, "qqyi")));
    }

    @Test
    public void cancelledPaymentAnswersByTheOrderState() throws Exception {
        // First cancel: the order still has its initial state, so the query answers with the error
        // entry.
        page.mWebUtils.payFail(orderId, 0.01f, true, "取消");
        idleUntil(() -> results.size() == 1);
        // With status "2", the same cancel reports "success 1"; once cpstatus is also "2", the
        // third report becomes "success 2", as the list assertion shows.
        server.orders.get(orderId).addProperty("status", "2");
        page.mWebUtils.payFail(orderId, 0.01f, true, "取消");
        idleUntil(() -> results.size() == 2);
        server.orders.get(orderId).addProperty("cpstatus", "2");
        // Back from an outside pay app without a result: onResume reports the order as cancelled.
        page.mWebUtils.payH5(orderId);
        page.onResume();
        idleUntil(() -> results.size() == 3);
        assertEquals(List.of("error 支付失败", "success 1", "success 2"), results);

        page.mWebUtils.payFail(orderId, 0.01f, false, "失败"); // not cancelled: no query
        page.mWebUtils.payFail("999", 0.01f, true, "取消"); // an order the server refuses: nothing reported
        // Four queryorder requests are expected: three from the reports above and one for order
        // 999. The not-cancelled payFail adds none, which this count proves.
        idleUntil(() -> server.requests.stream().filter(r -> r.path.equals("pay/pay/queryorder")).count() == 4);
        // The count shows only that the 999 request reached the server; the sleep and the idle
        // give its answer time to arrive, so the size check below shows it added no result.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, results.size());
    }
}
