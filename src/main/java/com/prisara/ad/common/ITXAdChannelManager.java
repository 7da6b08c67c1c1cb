/*
 * Singleton that keeps one ITXAdApi channel, so every caller of Channel gets the same object and
 * its state.
 */
package com.prisara.ad.common;

public class ITXAdChannelManager {

    private static ITXAdChannelManager instance = null;

    private ITXAdApi channel;

    public static ITXAdChannelManager getInstance() {
        if (instance == null) instance = new ITXAdChannelManager();
        return instance;
    }

    /**
     * SDK只有默认广告渠道，首次调用时创建
     */
    public ITXAdApi Channel() {
        if (channel == null) channel = new ITXAdDefaultChannel();
        return channel;
    }
}
