/*
 * Writes SDK messages to logcat under the tag BGSDK; toast posts its work to BGSession's main
 * handler, so it can be called from any thread, including BGHttp's worker threads.
 */
package com.bg.sdk.common;

import android.util.Log;
import android.widget.Toast;

public class BGLog {

    private static final String TAG = "BGSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 在主线程弹出toast
     */
    public static void toast(final String text, final int duration) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BGSession.getApplicationContext(), text, duration).show();
            }
        });
    }
}
