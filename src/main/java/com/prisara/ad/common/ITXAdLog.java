/*
 * Thin wrapper that writes debug and error messages to Android's log under one shared tag.
 */
package com.prisara.ad.common;

import android.util.Log;

public class ITXAdLog {

    private static final String TAG = "ITXAd";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
