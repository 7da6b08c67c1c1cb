/*
 * Posts the device parameters, plus the session's authorize code as token and its user id as
 * tx_id, to BG_URL_AD_SWITCH. The response goes to the caller's listener.
 */
package com.prisara.ad.common;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;

import java.util.Map;

public class ITXAdAction {

    public static void requestAdSwitch(BGSDKListener bgsdkListener){
        Map<String, String> map = BGParamsHelper.deviceParams();
        map.put("token", BGSession.getLoginInfo().getAuthorizeCode());
        map.put("tx_id", BGSession.getLoginInfo().getUserId());
        BGHttp.post(BGUrl.BG_URL_AD_SWITCH, map, false, bgsdkListener);
    }
}
