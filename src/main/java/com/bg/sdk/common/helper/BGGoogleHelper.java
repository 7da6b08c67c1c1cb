/*
 * Looks up the Google advertising id through AdvertisingIdClient and returns only its id string;
 * every failure goes to the caller.
 */
package com.bg.sdk.common.helper;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class BGGoogleHelper {

    /**
     * 需在子线程调用；没有Google Play服务时抛出异常
     */
    public static String getGoogleAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
