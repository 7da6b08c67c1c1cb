package com.bg.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prisara.union.listener.ITXInitListener;

/**
 * Stand-in for the maker's ad service, which can't be had here: it shows no ads and only
 * tells the game that it is ready.
 */
public class BGAdSDK {

    public static void appInit(Application application) {
    }

    public static void mainInit(Activity activity, ITXInitListener listener) {
        listener.onInitFinish(null);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
