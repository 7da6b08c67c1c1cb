/*
 * Posts the device parameters to BG_URL_HOT_FIX without a loading dialog. On code "200" it stores
 * the response's data object as text under bg_hot_fix_patch; any other code leaves the value saved
 * earlier in place.
 */
package com.bg.sdk.common.hotfix;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;

import org.json.JSONObject;

import java.util.Map;

/**
 * 补丁：只请求并保存服务器返回的补丁信息，不加载代码
 */
public class BGHotFixManager {

    private static BGHotFixManager instance = null;

    public static BGHotFixManager getInstance() {
        if (instance == null) instance = new BGHotFixManager();
        return instance;
    }

    public void requetPatch() {
        BGHttp.post(BGUrl.BG_URL_HOT_FIX, BGParamsHelper.deviceParams(), false, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if ("200".equals(code)) {
                    // data is never null here because BGHttp puts in an empty JSONObject when the
                    // reply has none, which is stored as "{}".
                    BGSPHelper.saveCustom("bg_hot_fix_patch", result.get("data").toString());
                }
            }
        });
    }
}
