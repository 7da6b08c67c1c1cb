/*
 * Told when a WebView page finishes; result is false if a load error arrived.
 */
package com.bg.sdk.common.web;

public interface BGWebListener {
    void onFinishWebLoad(boolean result);
}
