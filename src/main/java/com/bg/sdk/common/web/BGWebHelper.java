/*
 * Sets up a WebView for SDK pages: JavaScript and DOM storage on, a BGJsInterface exposed as
 * BGSDK, and a client that reports each finished load to BGWebview's current listener.
 */
package com.bg.sdk.common.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bg.sdk.common.ui.BGWebview;

public class BGWebHelper {

    public static void setUpWebConfig(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new BGJsInterface(webView), "BGSDK");
        webView.setWebViewClient(new WebViewClient() {
            // Reset at each page start, so an error on one load does not mark the next as failed;
            // onPageFinished reports true only when no error arrived for the current page.
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BGWebListener listener = BGWebview.getInstance().mBGWebListener;
                if (listener != null) listener.onFinishWebLoad(!failed);
            }
        });
    }
}
