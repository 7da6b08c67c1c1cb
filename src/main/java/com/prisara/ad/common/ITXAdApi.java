/*
 * Subclasses supply init and the five ad calls, each reporting back through an ITXAdListener. The
 * lifecycle hooks mirror an Activity's callbacks; some take the Activity as an extra first
 * argument so a channel can act on it, and a channel overrides only the hooks it needs.
 */
package com.prisara.ad.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prisara.ad.listener.ITXAdListener;
import com.prisara.union.listener.ITXInitListener;

/**
 * 广告渠道：广告调用由渠道实现，生命周期默认空实现
 */
public abstract class ITXAdApi {

    public String channelInfo;

    public abstract void appInit(Application application);

    /**
     * Takes the game's main activity, an orientation value as an int, and the listener to call
     * when channel init ends.
     */
    public abstract void mainInit(Activity gameMainActivity, int GAME_AD_ORIENTATION, ITXInitListener itxInitListener);

    public abstract void doSplash(Activity activity, ITXAdListener itxAdListener);

    public abstract void doBanner(Activity activity, ITXAdListener itxAdListener);

    public abstract void removeBannerAd();

    public abstract void doInterstitial(Activity activity, ITXAdListener itxAdListener);

    public abstract void doInterstitialVideo(Activity activity, ITXAdListener itxAdListener);

    public abstract void doRewardVideo(Activity activity, ITXAdListener itxAdListener);

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Overload that also receives the activity; it does not delegate to the single-argument form,
     * so a channel must override whichever one its caller invokes.
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
