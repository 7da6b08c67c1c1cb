/*
 * Plays the example game end to end in one Robolectric test. It waits for the agreement popup and
 * accepts it, answers the permission request with two grants and one denial, and waits until the
 * server has one createOrder request and the cashier WebView has loaded a URL. It then takes the
 * order id from that URL, reports the payment finished through the JS bridge, waits for the status
 * check and exits through the back-press dialog.
 */
package com.bg.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.bg.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * Runs the example game under Robolectric against the stand-in server (started by SdkTestBase,
 * with BGUrl.REPLACE_DOMIN pointed at it) and plays it as a player would.
 */
@Config(application = ExampleApplication.class)
public class ExampleRun extends SdkTestBase {

    @Test
    public void play() throws Exception {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        await(() -> popup() != null && popup().isShowing());
        System.out.println("[player] accepts the agreement");
        click(popup().getContentView(), "bg_btn_read");
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        System.out.println("[player] answers the permission request");
        activity.onRequestPermissionsResult(1180, PERMISSIONS, new int[]{0, 0, -1});
        await(() -> server.received("/v2/payment/createOrder").size() == 1 && shadowOf(webView()).getLastLoadedUrl() != null);
        Map<String, String> role = server.received("/v2/report/roleEnterGame").get(0);
        System.out.println("[server] role report received: " + role.get("role_name") + " on " + role.get("server_name"));
        // Everything up to the last "order_id=" is dropped, so a URL ending in "order_id=A1" gives
        // "A1".
        String orderId = shadowOf(webView()).getLastLoadedUrl().replaceFirst(".*order_id=", "");
        System.out.println("[player] leaves the cashier page of " + orderId + " without paying");
        bridge().payFinish(orderId);
        await(() -> server.received("/v2/payment/checkOrderStatus").size() == 1);
        // The sleep gives the worker thread time to post the status reply to the main looper, and
        // idle then runs that callback along with any queued UI work.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[player] presses back and confirms");
        activity.onBackPressed();
        // Clicking the positive button of the latest dialog confirms the exit, which runs the
        // callback that finishes the Activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
