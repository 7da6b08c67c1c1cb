/*
 * Bridges H5 pages to native code. Each WebView gets its own instance, but the constructor stores
 * the WebView in one static field, so givePhotoTOH5 targets the WebView set up most recently. Page
 * JavaScript calls the annotated methods on a background thread, so rewardVideo posts to the main
 * handler before it touches the ad channel.
 */
package com.bg.sdk.common.web;

import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.ui.BGWebview;
import com.bg.sdk.pay.BGOrderManager;
import com.prisara.ad.common.ITXAdChannelManager;
import com.prisara.ad.common.ITXAdDefaultChannel;

/**
 * H5页面调用的方法，以 BGSDK 名字注入页面
 */
public class BGJsInterface {

    private static WebView currentWebView;

    public BGJsInterface(WebView webView) {
        currentWebView = webView;
    }

    @JavascriptInterface
    public void close() {
        BGWebview.getInstance().close();
    }

    @JavascriptInterface
    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1888 marks the picker result when it comes back through the main activity's
        // onActivityResult.
        BGSession.getMainActivity().startActivityForResult(intent, 1888);
    }

    /**
     * 福利券页面的观看结果，"0" 为发放奖励
     */
    @JavascriptInterface
    public void rewardVideo(final String isRewardVideo) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Requires the current ad channel to be an ITXAdDefaultChannel; the reward string
                // is passed on unchanged.
                ITXAdDefaultChannel channel = (ITXAdDefaultChannel) ITXAdChannelManager.getInstance().Channel();
                if (channel.itxAdPlayListener != null) channel.itxAdPlayListener.onReward(isRewardVideo);
            }
        });
    }

    /**
     * 收银台支付完成
     */
    @JavascriptInterface
    public void payFinish(String orderId) {
        BGOrderManager.getInstance().checkOrder(orderId);
    }

    public static void givePhotoTOH5(final String path) {
        if (currentWebView == null) return;
        // Posted to the WebView, so loadUrl runs on that view's UI thread whatever thread called
        // givePhotoTOH5.
        currentWebView.post(new Runnable() {
            @Override
            public void run() {
                currentWebView.loadUrl("javascript:givePhotoTOH5('" + path + "')");
            }
        });
    }
}
