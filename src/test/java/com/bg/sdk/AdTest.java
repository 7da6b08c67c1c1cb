/*
 * Robolectric test of the ad union entry points, using SdkTestBase's mock server and helpers. It
 * checks that ad init also runs SDK init and sends the ad SDK version, that each ad call reports
 * its expected event code, that once ads are removed the banner and interstitial calls log a
 * message, and that reward results from the webview bridge come back as event codes.
 */
package com.bg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bg.sdk.common.BGSession;
import com.prisara.ad.ITXAdUnionSDK;
import com.prisara.ad.listener.ITXAdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdTest extends SdkTestBase {

    @Test
    public void adUnionInitsSdkAndGivesAdEvents() throws Exception {
        BGSDK.appInit(app);
        ITXAdUnionSDK.appInit(app);
        ITXAdUnionSDK.mainInit(activity, 1, o -> initDone = true);
        // Init completes synchronously here, so the flag is already set when mainInit returns.
        assertTrue(initDone);
        acceptAgreement();
        await(() -> server.received("/v2/util/hotUpdate").size() == 1);
        assertEquals("1.0.1", server.received("/v2/init/init").get(0).get("tx_ad_sdk_version"));

        List<Integer> codes = new ArrayList<>();
        ITXAdListener listener = (code, msg) -> codes.add(code);
        ITXAdUnionSDK.doSplash(activity, listener);
        ITXAdUnionSDK.doBanner(activity, listener);
        ITXAdUnionSDK.doInterstitial(activity, listener);
        ITXAdUnionSDK.doInterstitialVideo(activity, listener);
        assertEquals(Arrays.asList(100001, 200003, 300003, 300013), codes);
        // After this flag, each of the two following calls must log one message starting with the
        // fixed removal prefix.
        BGSession.setIsRemoveIBAd(true);
        ITXAdUnionSDK.doBanner(activity, listener);
        ITXAdUnionSDK.doInterstitial(activity, listener);
        assertEquals(2, ShadowLog.getLogsForTag("ITXAd").stream().filter(l -> l.msg.startsWith("广告特权去除")).count());

        codes.clear();
        ITXAdUnionSDK.doRewardVideo(activity, listener);
        await(() -> popup().isShowing() && shadowOf(webView()).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/dialog/videoCoupon"));
        bridge().rewardVideo("1");
        bridge().rewardVideo("0");
        await(() -> codes.size() == 2);
        assertEquals(Arrays.asList(400013, 400011), codes);
    }
}
