/*
 * Base ad channel that initializes BGAdSDK, forwards lifecycle callbacks to it and leaves showing
 * ads to the protected doCh hooks, which are empty here so that a subclass supplies them. Each
 * public ad method logs, sends a fixed event code to the listener when hasChannel is false, and
 * then calls its hook. Banner and interstitial hooks are skipped while the session's remove flag
 * is on. The reward path opens a coupon web page and keeps a play listener whose answer chooses
 * between the reward hook and event 400011.
 */
package com.prisara.ad.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bg.adsdk.BGAdSDK;
import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.http.BGUrl;
import com.prisara.ad.listener.ITXAdListener;
import com.prisara.ad.listener.ITXAdPlayListener;
import com.prisara.union.listener.ITXInitListener;

public class ITXAdDefaultChannel extends ITXAdApi {

    /**
     * Set only in appInit, so it stays false until appInit has run, and the ad methods read it.
     */
    private boolean hasChannel = false;

    public ITXAdPlayListener itxAdPlayListener;

    public ITXAdDefaultChannel() {
        // A subclass constructor runs after this one, so it can replace the label before appInit
        // checks it.
        channelInfo = "默认广告渠道";
    }

    @Override
    public void appInit(Application application) {
        BGAdSDK.appInit(application);
        // Compares channelInfo against the default label: an unchanged label leaves hasChannel
        // false, and any other label sets it true.
        if (!"默认广告渠道".equals(channelInfo)) {
            hasChannel = true;
        }
    }

    @Override
    public void mainInit(Activity gameMainActivity, int GAME_AD_ORIENTATION, ITXInitListener itxInitListener) {
        // Only the stored string "1" turns the remove flag on. Any other returned value, including
        // null, turns it off.
        boolean isRemoveIBAd = "1".equals(BGSPHelper.loadCustom(BGMiniGameManager.getInstance().AD_OPPO_STATUS));
        BGSession.setIsRemoveIBAd(isRemoveIBAd);
        // Records channelInfo under the key ch_ad_sdk_version in the extend parameters.
        BGParamsHelper.addExtendParams("ch_ad_sdk_version", channelInfo);
        BGAdSDK.mainInit(gameMainActivity, itxInitListener);
    }


    @Override
    public void doSplash(Activity activity, ITXAdListener itxAdListener) {
        ITXAdLog.d(channelInfo + "-doSplash");
        if (!hasChannel) {
            // The event is sent but the method does not return, so the hook still runs afterwards.
            itxAdListener.onAdEvent(100001, null);
        }
        doChSplash(activity, itxAdListener);
    }


    protected void doChSplash(Activity activity, ITXAdListener itxAdListener) {

    }

    @Override
    public void doBanner(Activity activity, ITXAdListener itxAdListener) {
        ITXAdLog.d(channelInfo + "-doBanner");
        if (!hasChannel) {
            itxAdListener.onAdEvent(200003, null);
        }
        // This is the remove flag that mainInit stored. When it is set, the banner hook is skipped
        // and no further event reaches the listener.
        if (!BGSession.isRemoveIBAd()) {
            ITXAdLog.d("发起banner");
            doChBanner(activity, itxAdListener);
        } else {
            ITXAdLog.d("广告特权去除了插屏");
        }
    }

    protected void doChBanner(Activity activity, ITXAdListener itxAdListener) {

    }

    @Override
    public void removeBannerAd() {

    }

    @Override
    public void doInterstitial(Activity activity, ITXAdListener itxAdListener) {
        ITXAdLog.d(channelInfo + "-doInterstitial");
        if (!hasChannel) {
            itxAdListener.onAdEvent(300003, null);
        }
        if (!BGSession.isRemoveIBAd()) {
            ITXAdLog.d("发起插屏");
            doChInter(activity, itxAdListener);
        } else {
            ITXAdLog.d("广告特权去除了插屏");
        }
    }

    @Override
    public void doInterstitialVideo(Activity activity, ITXAdListener itxAdListener) {
        ITXAdLog.d(channelInfo + "-doInterstitialVideo");
        if (!hasChannel) {
            itxAdListener.onAdEvent(300013, null);
        }
        if (!BGSession.isRemoveIBAd()) {
            ITXAdLog.d("发起插屏");
            // Shares doChInter with doInterstitial, so one subclass hook serves both. Only the
            // event code sent when there is no channel differs between them.
            doChInter(activity, itxAdListener);
        } else {
            ITXAdLog.d("广告特权去除了插屏");
        }
    }

    protected void doChInter(Activity activity, ITXAdListener itxAdListener) {

    }

    @Override
    public void doRewardVideo(final Activity activity, final ITXAdListener itxAdListener) {
        ITXAdLog.d(channelInfo + "-doRewardVideo");
        if (!hasChannel) {
            itxAdListener.onAdEvent(400013, null);
        }
        // Replaced on every call, so only the latest request's activity and listener are kept.
        // This class never calls onReward itself.
        itxAdPlayListener = new ITXAdPlayListener() {
            @Override
            public void onReward(String isRewardVideo) {
                // Only the string "0" counts as a reward. For example, "1" or null sends event
                // 400011 instead.
                boolean hasReward = "0".equals(isRewardVideo);
                if (hasReward) {
                    doChReward(activity, itxAdListener);
                } else {
                    itxAdListener.onAdEvent(400011, null);
                }
            }
        };
        // Opens the coupon page. The reward hook runs only later, through itxAdPlayListener.
        BGMiniGameManager.getInstance().showWeb(BGUrl.BG_URL_AD_COUPON);
    }

    protected void doChReward(Activity activity, ITXAdListener itxAdListener) {

    }

    @Override
    public void onResume() {
        // super runs before BGAdSDK here and in onPause, while onDestroy calls BGAdSDK.onDestroy
        // before super.
        super.onResume();
        BGAdSDK.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        BGAdSDK.onPause();
    }

    @Override
    public void onDestroy() {
        BGAdSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        BGAdSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        BGAdSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
