/*
 * Sends the init-stage requests with the device parameters. On code 200 the SDK init reply's data
 * is parsed by Gson into a BGInitModel and stored in BGSession before the caller's listener runs,
 * so the listener can already read it; the mini game request hands its listener straight to
 * BGHttp.
 */
package com.bg.sdk.init;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;
import com.google.gson.Gson;

import java.util.Map;

public class BGInitAction {

    public static void requestSdkInit(final BGSDKListener listener) {
        BGHttp.post(BGUrl.BG_URL_INIT, BGParamsHelper.deviceParams(), true, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if ("200".equals(code)) {
                    BGSession.setInitModel(new Gson().fromJson(result.get("data").toString(), BGInitModel.class));
                }
                // Called on every code, so callers also see failures.
                listener.onFinish(result, code);
            }
        });
    }

    public static void requestMiniGameInfo(BGSDKListener listener) {
        BGHttp.post(BGUrl.BG_URL_MINI_GAME, BGParamsHelper.deviceParams(), false, listener);
    }
}
