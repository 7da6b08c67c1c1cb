/*
 * Singleton whose Channel method hands back the same instance, so callers use it as the union
 * channel. mainInit forwards to BGSDK.mainInit with a null third argument and passes the SDK's
 * init result on to the given ITXInitListener.
 */
package com.prisara.union.common;

import android.app.Activity;

import com.bg.sdk.BGSDK;
import com.bg.sdk.init.BGInitListener;
import com.prisara.union.listener.ITXInitListener;

/**
 * 联运渠道：只有默认渠道，由管理器自身充当
 */
public class ITXChannelManager {

    private static ITXChannelManager instance = null;

    public String channelInfo = "默认渠道";

    public static ITXChannelManager getInstance() {
        if (instance == null) instance = new ITXChannelManager();
        return instance;
    }

    public ITXChannelManager Channel() {
        return this;
    }

    public void mainInit(Activity gameMainActivity, int GAME_AD_ORIENTATION, final ITXInitListener listener) {
        BGSDK.mainInit(gameMainActivity, new BGInitListener() {
            @Override
            public void initFinish(Object object) {
                listener.onInitFinish(object);
            }
        }, null);
    }
}
