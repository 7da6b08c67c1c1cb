/*
 * Wraps MdidSdkHelper. init installs the certificate when the application starts; initMdidSDK
 * starts the id lookup for an Activity and passes the id map with "200" when the device is
 * supported, or null with "-1" otherwise.
 */
package com.bg.sdk.common.oaid;

import android.app.Activity;
import android.app.Application;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.Map;

/**
 * OAID：手机不支持时回调 null
 */
public class BGOaidManager {

    public static void init(Application application) {
        MdidSdkHelper.InitCert(application);
    }

    public static void initMdidSDK(Activity activity, final BGSDKListener listener) {
        int code = MdidSdkHelper.InitSdk(activity, true, new MdidSdkHelper.IIdentifierListener() {
            @Override
            public void onSupport(boolean isSupport, Map<String, Object> ids) {
                listener.onFinish(isSupport ? ids : null, isSupport ? "200" : "-1");
            }
        });
        // The code InitSdk returns is only logged and never reaches the listener.
        BGLog.d("oaid init code: " + code);
    }
}
