/*
 * Stores strings in the SharedPreferences file bg_sdk, with the uid and token pair under bg_uid
 * and bg_token; writes use apply, so they return before the data reaches disk.
 */
package com.bg.sdk.common.helper;

import android.content.SharedPreferences;

import com.bg.sdk.common.BGSession;

public class BGSPHelper {

    private static SharedPreferences sp() {
        return BGSession.getApplicationContext().getSharedPreferences("bg_sdk", 0);
    }

    public static void saveCustom(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * 未保存时返回 ""
     */
    public static String loadCustom(String key) {
        return sp().getString(key, "");
    }

    public static void saveToken(String uid, String token) {
        sp().edit().putString("bg_uid", uid).putString("bg_token", token).apply();
    }

    /**
     * [uid, token]，未保存时返回 null
     */
    public static String[] loadToken() {
        // Only the token decides the result: an empty token gives null even when a uid is stored.
        String token = loadCustom("bg_token");
        return token.length() == 0 ? null : new String[]{loadCustom("bg_uid"), token};
    }

    public static void clearToken() {
        sp().edit().remove("bg_uid").remove("bg_token").apply();
    }
}
