/*
 * Callback for ad events, each given as an integer code and a message.
 */
package com.prisara.ad.listener;

public interface ITXAdListener {
    void onAdEvent(int code, String msg);
}
