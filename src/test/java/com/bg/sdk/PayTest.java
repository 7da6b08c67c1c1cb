/*
 * Drives payment end to end against the StubServer. A listener, set before each test, turns each
 * pay outcome into one string. The first test initialises, logs in, reports entering the game and
 * pays. It then checks the posted order form, the cashier page loaded in the web popup, and the
 * result of the page's payFinish callback before and after the server marks the order paid. The
 * second test pays with no login and expects an immediate failure and no order.
 */
package com.bg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.pay.BGOrderInfo;
import com.bg.sdk.pay.BGOrderManager;
import com.bg.sdk.report.BGDataEntity;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class PayTest extends SdkTestBase {

    /**
     * Last outcome as "paid <orderId>" or "unpaid <orderId> <msg>", null until a callback arrives;
     * the assertions compare whole strings, so this format must match them.
     */
    String result;

    @Before
    public void listen() {
        // JUnit 4 runs the superclass @Before (setUpSdk, whose freshSdk clears BGOrderManager's
        // static fields) before this one, so the listener is set after the reset and survives into
        // the test.
        BGSDK.setPayListener(new BGOrderManager.BGPayListener() {
            public void paySuccess(String orderId) {
                result = "paid " + orderId;
            }

            public void payFail(String orderId, String msg) {
                result = "unpaid " + orderId + " " + msg;
            }
        });
    }

    @Test
    public void payOpensCashierAndReportsOrderStatus() throws Exception {
        initSdk();
        login();
        // Role r1 on server s1 is reported before paying, and the order form checked below must
        // carry role_id r1 and server_id s1.
        BGSDK.dataUpload(new BGDataEntity(BGDataEntity.TYPE_ENTER_GAME, "r1", "Hero", "5", "s1", "Server 1"));
        BGSDK.pay(new BGOrderInfo("cp1", "gem60", "60 gems", "6", "x"));
        await(() -> popup().isShowing() && shadowOf(webView()).getLastLoadedUrl() != null);
        Map<String, String> order = server.received("/v2/payment/createOrder").get(0);
        // Seven form fields are joined with spaces; with a user id of 1000 the expected line is
        // "cp1 gem60 6 x r1 s1 1000". The item name "60 gems" is not checked.
        assertEquals("cp1 gem60 6 x r1 s1 " + player.getUserId(), String.join(" ", order.get("cp_order_id"),
                order.get("product_id"), order.get("amount"), order.get("extra"), order.get("role_id"),
                order.get("server_id"), order.get("tx_id")));
        // The StubServer numbers orders from orders.size() + 1, so the first order of a test is
        // order1 and its pay_url ends in /cashier?order_id=order1.
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/cashier?order_id=order1"));
        // The order still has status 0 here, so the page's finish call must report it unpaid with
        // the server's message.
        bridge().payFinish("order1");
        await(() -> result != null);
        assertEquals("unpaid order1 未支付", result);
        server.markPaid("order1");
        bridge().payFinish("order1");
        // result is already non-null from the unpaid call, so the wait is on the "paid" prefix
        // rather than on null.
        await(() -> result.startsWith("paid"));
        assertEquals("paid order1", result);
    }

    @Test
    public void payWithoutLoginFailsWithoutOrder() throws Exception {
        // Only the application context is set: no init, no activity, no login.
        BGSession.setApplicationContext(app);
        BGSDK.pay(new BGOrderInfo("cp1", "gem60", "60 gems", "6", "x"));
        // No await before this check, so the failure must reach the listener before pay returns,
        // with a null order id.
        assertEquals("unpaid null 请先登录", result);
        assertTrue(server.received("/v2/payment/createOrder").isEmpty());
    }
}
