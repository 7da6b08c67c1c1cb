/*
 * Small Context lookups: the app label as the package manager loads it, and the width and height
 * in pixels from the Context's display metrics.
 */
package com.bg.sdk.common.helper;

import android.content.Context;

public class BGDeviceHelper {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
