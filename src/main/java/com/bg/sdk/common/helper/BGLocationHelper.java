/*
 * Caches a Location on each init call from the last known fix of each enabled provider, for
 * BGParamsHelper to add to request parameters; the listener gets "200" whether or not a location
 * was found.
 */
package com.bg.sdk.common.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;

/**
 * 定位：有权限时读取最近一次位置
 */
public class BGLocationHelper {

    private static BGLocationHelper instance = null;

    private Location location;

    public static BGLocationHelper getInstance() {
        if (instance == null) instance = new BGLocationHelper();
        return instance;
    }

    public Location getLocation() {
        return location;
    }

    public void init(Context context, BGSDKListener listener) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Later providers overwrite earlier ones, so the cache holds the last non-null fix
                // in provider order, not the newest by time; without fine-location permission it
                // keeps whatever it held before.
                for (String provider : lm.getProviders(true)) {
                    Location last = lm.getLastKnownLocation(provider);
                    if (last != null) location = last;
                }
            } catch (Exception e) {
                BGLog.e("定位失败：" + e);
            }
        }
        listener.onFinish(null, "200");
    }
}
