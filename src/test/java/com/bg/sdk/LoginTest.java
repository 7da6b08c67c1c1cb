/*
 * Robolectric tests of login against SdkTestBase's mock server. They cover silent login with
 * registration, the ad switch and user info, reuse of a session and logout, and the fallback from
 * stored token to account history to new registration, including a login that keeps failing.
 */
package com.bg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.login.BGLoginInfo;

import org.junit.Test;

import java.io.File;

public class LoginTest extends SdkTestBase {

    @Test
    public void silentLoginRegistersAndFetchesUserInfoAndAdSwitch() throws Exception {
        server.settings.getJSONObject("init").put("is_silence_login", 1);
        server.settings.getJSONObject("ad_switch").put("switch", "1").put("is_remove_ads", "1");
        BGSDK.onResume();
        initSdk();
        await(() -> BGSession.isRemoveIBAd());
        assertEquals("1", BGSPHelper.loadCustom("ad_oppo_status"));
        assertTrue(popup().isShowing()); // the shop page
        String account = server.received("/v2/user/login").get(0).get("account");
        // A silent registration must save an image named after the new account in the public
        // pictures folder.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "bg_account_" + account + ".png").exists());
        assertEquals("com.prisara.silencereg", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(BGSession.getLoginInfo().getUserId(), BGSession.getUserInfo().getString("tx_id"));
        await(() -> server.received("/v2/report/roleOnlineTime").size() > 0);
    }

    @Test
    public void loginHandsPlayerAndLoginOutEndsIt() throws Exception {
        initSdk();
        login();
        BGLoginInfo first = player;
        login();
        // A second login while in session must hand back the same info.
        assertEquals(first, player);
        BGSDK.loginOut();
        await(() -> loggedOut);
        assertNull(BGSession.getLoginInfo());
        assertNull(BGSPHelper.loadToken());
        assertEquals(first.getAuthorizeCode(), server.received("/v2/user/loginOut").get(0).get("token"));
        login();
        // Logging in again after logout must not count as first login, and the silent registration
        // broadcast must still have gone out only once.
        assertFalse(player.isFirstLogin());
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.prisara.silencereg".equals(i.getAction())).count());
    }

    @Test
    public void loginTriesTokenThenHistoryThenRegistration() throws Exception {
        initSdk();
        login();
        freshSdk();
        login();
        // After a restart the saved token is used, so the second login request carries a token.
        assertTrue(server.received("/v2/user/login").get(1).containsKey("token"));
        freshSdk();
        // A refused token must fall back to the account history, so the fourth login request
        // carries an account and no new registration happens.
        BGSPHelper.saveToken(player.getUserId(), "refused");
        login();
        assertTrue(server.received("/v2/user/login").get(3).containsKey("account"));
        assertEquals(1, server.received("/v2/user/fastAccount").size());
        freshSdk();
        BGSPHelper.saveToken(player.getUserId(), "refused");
        // A history entry with a wrong password makes that fallback fail too, so a second
        // registration follows.
        BGSPHelper.saveCustom("bg_account_history", "[{\"" + server.received("/v2/user/login").get(0).get("account") + "\":\"bad\"}]");
        login();
        assertEquals(2, server.received("/v2/user/fastAccount").size());
        freshSdk();
        server.down.add("/v2/user/login"); // a new account's login fails too: one registration, no more
        BGMiniGameManager.getInstance().miniGameLogin();
        // Twenty-five rounds of idling the main looper and sleeping 20 ms give background requests
        // about half a second to settle.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, server.received("/v2/user/fastAccount").size());
    }
}
