/*
 * Exercises the SDK's screens under Robolectric: the float button on the activity's decor view,
 * the web dialog popup with its error view, photo picking through the page bridge, the mini game
 * started from server config with its closing dialog, and the exit dialog. Steps that post work to
 * the main thread are followed by idling the main looper, so that work has run before the
 * assertions. The tests share only the base's server, activity and helpers.
 */
package com.bg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.ui.BGActivity;
import com.bg.sdk.common.ui.BGWebview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

public class ScreensTest extends SdkTestBase {

    /**
     * Opens the web dialog without init or login; only the application context and the main
     * activity are set before show.
     */
    void openWebDialog() {
        BGSession.setApplicationContext(app);
        BGSession.setMainActivity(activity);
        BGWebview.getInstance().show("http://127.0.0.1/page", "screen");
    }

    @Test
    public void floatButtonShowsHidesAndTapOpensSizedWebDialog() throws Exception {
        initSdk();
        BGSDK.showFloatWin();
        shadowOf(Looper.getMainLooper()).idle();
        // The float button is found by its view tag on the game activity's window, not through a
        // popup.
        View button = activity.getWindow().getDecorView().findViewWithTag("bg_floatwin");
        assertEquals(View.VISIBLE, button.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap rather than a drag; the tap must
        // hide the button and open the web popup.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(popup().isShowing());
        View layout = popup().getContentView().findViewById(BGUIHelper.ID("bg_webview_layout"));
        // The layout's width must be 80% of the screen width, truncated by the int cast: a 320 px
        // screen gives 256.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8), layout.getLayoutParams().width);
        // Showing again while the popup is open must bring the button back. hideFloatWin below is
        // checked with no looper idle, so it must hide at once.
        BGSDK.showFloatWin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        BGSDK.hideFloatWin();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void webDialogShowsErrorViewAndRefreshes() {
        openWebDialog();
        WebView web = webView();
        View error = popup().getContentView().findViewById(BGUIHelper.ID("bg_web_error_rl"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Feeds the client a failing load in the order a WebView reports it: started, error,
        // finished. The error view must still be showing after onPageFinished.
        client.onPageStarted(web, "http://127.0.0.1/page", null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", "http://127.0.0.1/page");
        client.onPageFinished(web, "http://127.0.0.1/page");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Refresh must swap the two views back, error hidden and page shown.
        click(popup().getContentView(), "bg_btn_refresh");
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // onDestory, spelled as the SDK names it, must dismiss the popup once the looper has run.
        BGSDK.onDestory();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup().isShowing());
    }

    @Test
    public void photoPickedThroughBridgeReachesPage() {
        openWebDialog();
        // The page's choosePhoto call must start a picker for a result with request code 1888,
        // which is the code fed back below.
        bridge().choosePhoto();
        assertEquals(1888, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Result code -1 is Activity.RESULT_OK. The picked file's path must reach the page as a
        // javascript: URL calling givePhotoTOH5.
        BGSDK.onActivityResult(activity, 1888, -1, new Intent().setData(Uri.fromFile(new File("/sdcard/p.png"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:givePhotoTOH5('/sdcard/p.png')", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void miniGameOpensFromServerConfigAndConfirmCloses() throws Exception {
        // The server settings are changed before initSdk, so its mini_game answer carries
        // is_show_mini_game_force 1 and is_landscape 1.
        server.settings.getJSONObject("mini_game").getJSONObject("mini_game_config").put("is_show_mini_game_force", 1).put("is_landscape", 1);
        initSdk();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started activities without launching them, so BGActivity is built
        // here from the captured intent.
        BGActivity game = Robolectric.buildActivity(BGActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertTrue(BGMiniGameManager.getInstance().isMiniGameRun());
        // Advances the main looper's clock by three seconds so delayed posts run; the confirmation
        // dialog must appear within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("小游戏", shadowOf(dialog).getTitle());
        // The positive button must both finish the game activity and clear the running flag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertFalse(BGMiniGameManager.getInstance().isMiniGameRun());
    }

    @Test
    public void exitDialogConfirmsOrCancels() {
        // Exit needs only the main activity set, not init.
        BGSession.setMainActivity(activity);
        boolean[] exited = new boolean[1];
        BGSDK.exit(() -> exited[0] = true);
        // The negative button must not run the callback. The second exit call below shows a new
        // dialog, which getLatestAlertDialog then returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exited[0]);
        BGSDK.exit(() -> exited[0] = true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
    }
}
