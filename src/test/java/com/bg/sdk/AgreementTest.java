/*
 * Tests the user agreement popup without full init: with session context and channel params set
 * up, the popup's webview must load the protocol page with the package name and channel package
 * id, and declining must show a toast without calling the listener.
 */
package com.bg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.ui.BGUserAgreePopWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AgreementTest extends SdkTestBase {

    @Test
    public void agreementPopupLoadsChannelParamsAndDeclineShowsToast() throws Exception {
        BGSession.setApplicationContext(app);
        BGSession.setMainActivity(activity);
        BGCHParams.init();
        String[] answer = new String[1];
        // The array lets the lambda record the callback code; it stays null when the listener is
        // never called.
        BGUserAgreePopWindow.getInstance().showUserAgreement((r, code) -> answer[0] = code);
        await(() -> popup() != null && popup().isShowing());
        WebView web = popup().getContentView().findViewById(BGUIHelper.ID("bg_webview"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdk.vendor.example/v2/h5/protocol?packageName=com.bg.sdk"));
        assertTrue(url, url.endsWith("&txPackageId=1001"));
        click(popup().getContentView(), "bg_btn_cancel");
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        assertEquals(null, answer[0]);
    }
}
