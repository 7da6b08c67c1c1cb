/*
 * Shows a short toast with only the title when message is null or empty, otherwise with title and
 * message joined by a full-width colon.
 */
package com.bg.sdk.common.ui;

import android.widget.Toast;

import com.bg.sdk.common.BGSession;

public class BGToastView {

    public static void show(String title, String message) {
        String text = message == null || message.isEmpty() ? title : title + "：" + message;
        Toast.makeText(BGSession.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
