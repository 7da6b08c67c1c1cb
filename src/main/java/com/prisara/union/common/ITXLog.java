/*
 * Writes debug messages to Android's log under a fixed tag separate from the ad log's.
 */
package com.prisara.union.common;

import android.util.Log;

public class ITXLog {

    public static void d(String msg) {
        Log.d("ITXUnion", msg);
    }
}
