/*
 * Static entry point for games: it routes ad and Activity lifecycle calls to the channel that
 * ITXAdChannelManager returns. appInit logs the version, initializes that channel and records the
 * version as an extend parameter. mainInit initializes the ad channel and then the union channel
 * from ITXChannelManager, whose completion callback may start a silent mini-game login. The
 * remaining methods pass their arguments through unchanged, so a game calls them from the matching
 * points in its own Activity.
 */
package com.prisara.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.init.BGInitManager;
import com.prisara.ad.common.ITXAdChannelManager;
import com.prisara.ad.common.ITXAdLog;
import com.prisara.ad.listener.ITXAdListener;
import com.prisara.union.common.ITXChannelManager;
import com.prisara.union.listener.ITXInitListener;

public class ITXAdUnionSDK {

    /**
     * 当前的版本
     */
    public final static String AD_VERSION = "1.0.1";

    /**
     * 广告appInit
     */
    public static void appInit(Application application) {
        ITXAdLog.e("当前广告SDK版本--:" + AD_VERSION);
        ITXAdChannelManager.getInstance().Channel().appInit(application);
        // Registers AD_VERSION under the key tx_ad_sdk_version in BGParamsHelper's extend
        // parameters.
        BGParamsHelper.addExtendParams("tx_ad_sdk_version", AD_VERSION);
    }

    public static void mainInit(Activity gameMainActivity, int GAME_AD_ORIENTATION, final ITXInitListener itxInitListener) {
        // The caller's listener goes only to the ad channel. The union channel below gets its own
        // listener, so the caller is not told when the union init finishes.
        ITXAdChannelManager.getInstance().Channel().mainInit(gameMainActivity, GAME_AD_ORIENTATION, itxInitListener);
        ITXAdLog.d(".开启游戏初始化及静默注册");
        ITXChannelManager.getInstance().Channel().mainInit(gameMainActivity, GAME_AD_ORIENTATION, new ITXInitListener() {
            @Override
            public void onInitFinish(Object object) {
                // Silent login starts only when the init model's flag is 1 and BGInitManager's
                // isInit is false. In every other case the callback does nothing.
                if (BGSession.getInitModel().getIs_silence_login() == 1 && !BGInitManager.getInstance().isInit) {
                    BGMiniGameManager.getInstance().miniGameLogin();
                }
            }
        });
    }

    /**
     * 开屏广告
     *
     * @param activity
     * @param itxAdListener
     */
    public static void doSplash(Activity activity, ITXAdListener itxAdListener) {
        // Each ad method looks the channel up through ITXAdChannelManager at call time and adds no
        // logic of its own.
        ITXAdChannelManager.getInstance().Channel().doSplash(activity, itxAdListener);
    }

    /**
     * banner广告
     *
     * @param activity
     * @param itxAdListener
     */
    public static void doBanner(final Activity activity, ITXAdListener itxAdListener) {
        ITXAdChannelManager.getInstance().Channel().doBanner(activity, itxAdListener);

    }

    /**
     * 插屏广告
     *
     * @param activity
     * @param itxAdListener
     */
    public static void doInterstitial(Activity activity, ITXAdListener itxAdListener) {
        ITXAdChannelManager.getInstance().Channel().doInterstitial(activity, itxAdListener);

    }

    public static void doInterstitialVideo(Activity activity, ITXAdListener itxAdListener) {
        ITXAdChannelManager.getInstance().Channel().doInterstitialVideo(activity, itxAdListener);

    }

    /**
     * 激励广告
     *
     * @param activity
     * @param itxAdListener
     */
    public static void doRewardVideo(Activity activity, ITXAdListener itxAdListener) {
        ITXAdChannelManager.getInstance().Channel().doRewardVideo(activity, itxAdListener);

    }

    /**
     * 移除 banner 广告
     */
    public static void removeBannerAd() {
        ITXAdChannelManager.getInstance().Channel().removeBannerAd();
    }


    /**
     * The lifecycle forwarders below hand their arguments to the channel untouched, and the
     * channel decides what to do with them.
     */
    public static void onCreate(Bundle savedInstanceState) {
        ITXAdChannelManager.getInstance().Channel().onCreate(savedInstanceState);
    }


    public static void onStart() {
        ITXAdChannelManager.getInstance().Channel().onStart();
    }

    public static void onRestart() {
        ITXAdChannelManager.getInstance().Channel().onRestart();
    }

    public static void onResume() {
        ITXAdChannelManager.getInstance().Channel().onResume();
    }


    public static void onPause() {
        ITXAdChannelManager.getInstance().Channel().onPause();
    }

    public static void onStop() {
        ITXAdChannelManager.getInstance().Channel().onStop();
    }

    public static void onDestroy() {
        ITXAdChannelManager.getInstance().Channel().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        ITXAdChannelManager.getInstance().Channel().onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ITXAdChannelManager.getInstance().Channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ITXAdChannelManager.getInstance().Channel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Unlike the static methods above, this method and both onWindowFocusChanged overloads are
     * instance methods, so calling them needs an ITXAdUnionSDK object.
     */
    public void onConfigurationChanged(Configuration newConfig){
        ITXAdChannelManager.getInstance().Channel().onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus){
        ITXAdChannelManager.getInstance().Channel().onWindowFocusChanged(hasFocus);
    }
    /**
     * Overload that also passes the Activity along to the channel.
     */
    public void onWindowFocusChanged(Activity activity,boolean hasFocus){
        ITXAdChannelManager.getInstance().Channel().onWindowFocusChanged(activity,hasFocus);
    }

}
