/*
 * Builds the common form fields for SDK requests. Each call starts from the extend params, then
 * sets package name, channel package id, oaid, gaid, device model and OS version, and adds
 * latitude and longitude when a location is cached.
 */
package com.bg.sdk.common.helper;

import android.location.Location;
import android.os.Build;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求公共参数
 */
public class BGParamsHelper {

    private static final Map<String, String> extendParams = new HashMap<>();

    public static void addExtendParams(String key, String value) {
        extendParams.put(key, value);
    }

    public static Map<String, String> deviceParams() {
        // A fresh map on each call, so callers can add fields without touching extendParams; an
        // extend param with the same name as a field set below is overwritten.
        Map<String, String> map = new HashMap<>(extendParams);
        map.put("package_name", BGSession.getApplicationContext().getPackageName());
        map.put("tx_package_id", BGCHParams.getParams("TX_PACKAGE_ID"));
        // Concatenating with "" turns a missing oaid into the text "null" instead of throwing.
        map.put("oaid", "" + BGSession.getOaidInfo().get("oaid"));
        map.put("gaid", BGSession.getGaid());
        map.put("device_model", Build.MODEL);
        map.put("os_version", Build.VERSION.RELEASE);
        Location location = BGLocationHelper.getInstance().getLocation();
        if (location != null) {
            map.put("latitude", "" + location.getLatitude());
            map.put("longitude", "" + location.getLongitude());
        }
        return map;
    }
}
