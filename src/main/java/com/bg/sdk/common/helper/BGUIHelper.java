/*
 * Looks up resources by name in the app's own package through Resources.getIdentifier, which
 * returns 0 when no resource of that name and type exists, so callers get 0 rather than an
 * exception.
 */
package com.bg.sdk.common.helper;

import android.content.Context;

import com.bg.sdk.common.BGSession;

/**
 * 按名字查找资源id
 */
public class BGUIHelper {

    private static int id(String name, String type) {
        Context context = BGSession.getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layoutID(String name) {
        return id(name, "layout");
    }

    public static int styleID(String name) {
        return id(name, "style");
    }

    public static int ID(String name) {
        return id(name, "id");
    }

    public static int drawableID(String name) {
        return id(name, "drawable");
    }
}
