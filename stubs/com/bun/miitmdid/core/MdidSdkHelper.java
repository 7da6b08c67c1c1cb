package com.bun.miitmdid.core;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the phone's OAID SDK, which these machines lack: it answers as a phone
 * without an OAID service.
 */
public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public interface IIdentifierListener {
        void onSupport(boolean isSupport, Map<String, Object> ids);
    }

    public static boolean InitCert(Context context) {
        return false;
    }

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        listener.onSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
