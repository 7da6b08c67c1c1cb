/*
 * Robolectric tests of SDK init against SdkTestBase's mock server. They cover a run whose init
 * settings reach BGSession and whose hot update, device start and report config requests each go
 * out once, a failed init that toasts and retries, a permission request answered with empty
 * results, and a second launch that skips the agreement popup.
 */
package com.bg.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGSPHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class InitTest extends SdkTestBase {

    @Test
    public void initRunsToInitFinishWithServerConfig() throws Exception {
        server.settings.getJSONObject("init").put("float_gravity", "screen");
        initSdk();
        assertEquals("screen", BGSession.getInitModel().getFloat_gravity());
        assertEquals("1001", server.received("/v2/init/init").get(0).get("tx_package_id"));
        await(() -> server.received("/v2/util/hotUpdate").size() == 1);
        assertEquals(1, server.received("/v2/device/start").size());
        assertEquals(1, server.received("/v2/report/config").size());
    }

    @Test
    public void failedInitToastsAndRetries() throws Exception {
        // Removing the init settings makes the init request fail; they are put back before the
        // retry.
        Object init = server.settings.remove("init");
        BGSDK.appInit(app);
        BGSDK.mainInit(activity, o -> initDone = true, null);
        await(() -> popup() != null);
        click(popup().getContentView(), "bg_btn_read");
        BGSDK.onRequestPermissionsResult(activity, 1180, PERMISSIONS, new int[]{0, 0, 0});
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("500:SDK初始化失败,正在重新尝试初始化", ShadowToast.getTextOfLatestToast());
        server.settings.put("init", init);
        // Moves the main looper clock forward five seconds so a delayed retry can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> initDone);
        assertEquals(2, server.received("/v2/init/init").size());
    }

    @Test
    public void interruptedPermissionRequestStillInits() throws Exception {
        BGSDK.appInit(app);
        BGSDK.mainInit(activity, o -> initDone = true, null);
        await(() -> popup() != null && popup().isShowing());
        click(popup().getContentView(), "bg_btn_read");
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // With empty permission and result arrays, init must still finish and the session must
        // record permissions as handled.
        BGSDK.onRequestPermissionsResult(activity, 1180, new String[0], new int[0]);
        await(() -> initDone);
        assertTrue(BGSession.isIsDealPermission());
    }

    @Test
    public void nextLaunchSkipsAgreementAndLocationRequest() throws Exception {
        initSdk();
        // The first run stores the location flag, so the relaunch must request only the first two
        // permissions and show no popup.
        assertEquals("1", BGSPHelper.loadCustom("is_apply_location"));
        freshSdk();
        initDone = false;
        BGSDK.mainInit(activity, o -> initDone = true, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup().isShowing());
        assertArrayEquals(new String[]{PERMISSIONS[0], PERMISSIONS[1]},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
