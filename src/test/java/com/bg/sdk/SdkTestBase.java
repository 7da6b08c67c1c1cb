/*
 * Sets up each test the same way. It creates a new StubServer and points the SDK's domain at it.
 * It clears the static state of the SDK classes listed in freshSdk by reflection, then builds a
 * Robolectric Activity. Helpers replay a game's start-up (appInit, mainInit, the agreement click,
 * the permission answer) and its login, and await polls a condition while running the main looper.
 * popup, webView and bridge reach the latest PopupWindow, the WebView inside it and the object
 * that WebView exposes as "BGSDK".
 */
package com.bg.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.web.BGJsInterface;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.login.BGLoginListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * One stand-in server and one game Activity per test; the SDK's singletons start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * JUnit 4 creates a new instance for each test method, so these fields, including the two
     * flags, start fresh in every test.
     */
    protected StubServer server;
    protected Activity activity;
    protected Application app;
    protected boolean initDone, loggedOut;
    protected BGLoginInfo player;

    /**
     * Three permissions, in the same order as the three grant results passed in acceptAgreement.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void setUpSdk() throws Exception {
        server = new StubServer();
        // Set before freshSdk and before any SDK call, so every request of this test goes to this
        // server's port.
        BGUrl.REPLACE_DOMIN = server.url();
        freshSdk();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK's singletons and session as in a new process; saved preferences stay. */
    protected void freshSdk() throws Exception {
        // Only the classes named here are reset. A class added to the SDK that keeps state in
        // static fields must be added to this list, or its state leaks between tests.
        for (String name : new String[]{"init.BGInitManager", "common.ui.BGUserAgreePopWindow", "common.BGMiniGameManager",
                "common.ui.BGWebview", "floatwin.BGFloatWinManager", "pay.BGOrderManager", "report.BGReportManager",
                "login.BGLoginAdapter", "common.helper.BGLocationHelper", "common.helper.BGKeyBoardListener"}) {
            for (java.lang.reflect.Field f : Class.forName("com.bg.sdk." + name).getDeclaredFields()) {
                // Primitive statics are skipped and keep their values; every other static field of
                // these classes becomes null.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // BGSession is reset through its setters rather than by reflection.
        BGSession.setLoginInfo(null);
        BGSession.setInitModel(null);
        BGSession.setUserInfo(null);
        BGSession.setIsRemoveIBAd(false);
        BGSession.setIsDealPermission(false);
    }

    @After
    public void stopServer() {
        BGSession.setIsDealPermission(true); // lets the report thread of this test end
        server.stop();
    }

    /** Runs the main looper, with real time for the SDK's worker threads, until the condition holds. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle, check and a 20 ms sleep, about 10 seconds plus idle time,
        // before the test fails. A condition already true returns after one idle, with no sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    protected PopupWindow popup() {
        // The latest popup of the whole application, so after the agreement popup this refers to
        // whichever popup the SDK showed last.
        return shadowOf(app).getLatestPopupWindow();
    }

    protected WebView webView() {
        return popup().getContentView().findViewById(BGUIHelper.ID("bg_webview"));
    }

    protected BGJsInterface bridge() {
        // Calling this object's methods directly plays the part of the page calling the SDK
        // through JavaScript.
        return (BGJsInterface) shadowOf(webView()).getJavascriptInterface("BGSDK");
    }

    /** BGSDK.login, waiting for the player and the user info that follows. */
    protected void login() throws InterruptedException {
        // Cleared so the wait below cannot be met by a player from an earlier login.
        player = null;
        BGSDK.login(new BGLoginListener() {
            public void loginSuccess(BGLoginInfo info) {
                player = info;
            }

            // A failed login is ignored here and shows up only as await's timeout failure.
            public void loginFail(String msg) {
            }
        });
        // Also waits for non-empty user info, which arrives after the player.
        await(() -> player != null && BGSession.getUserInfo().length() > 0);
    }

    protected void click(View root, String id) {
        root.findViewById(BGUIHelper.ID(id)).performClick();
    }

    /** As a game does: appInit, mainInit, the agreement accepted, the permissions answered. */
    protected void initSdk() throws InterruptedException {
        BGSDK.appInit(app);
        // The init callback and the logout callback only set flags that the tests read.
        BGSDK.mainInit(activity, o -> initDone = true, () -> loggedOut = true);
        acceptAgreement();
        await(() -> initDone);
    }

    /** The player accepts the agreement and answers the permission request. */
    protected void acceptAgreement() throws InterruptedException {
        // Waits for the agreement popup before clicking its read button.
        await(() -> popup() != null && popup().isShowing());
        click(popup().getContentView(), "bg_btn_read");
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Answers request code 1180 with -1, PackageManager.PERMISSION_DENIED, for all three
        // permissions, so init must finish even with every permission refused.
        BGSDK.onRequestPermissionsResult(activity, 1180, PERMISSIONS, new int[]{-1, -1, -1});
    }
}
