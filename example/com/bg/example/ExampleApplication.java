/*
 * Initializes BGSDK and then ITXAdUnionSDK once per process, before any Activity starts.
 */
package com.bg.example;

import android.app.Application;

import com.bg.sdk.BGSDK;
import com.prisara.ad.ITXAdUnionSDK;

public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BGSDK.appInit(this);
        ITXAdUnionSDK.appInit(this);
    }
}
