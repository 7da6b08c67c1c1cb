/*
 * Posts report and log requests through BGHttp. Most pass a null listener and ignore the reply;
 * reportConfig, reportLog and chQuickDebug hand results back. Role-related reports share
 * roleParams, which adds the session's user id and token, then the entity's fields, to the device
 * parameters.
 */
package com.bg.sdk.report;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.login.BGLoginInfo;
import com.google.gson.Gson;

import java.util.Map;

public class BGReportAction {

    public static void requestGameStart() {
        BGHttp.post(BGUrl.BG_URL_START, BGParamsHelper.deviceParams(), false, null);
    }

    /**
     * 不论结果都回调，初始化得以继续
     */
    public static void reportConfig(final BGSDKListener listener) {
        BGHttp.post(BGUrl.BG_URL_REPORT_CONFIG, BGParamsHelper.deviceParams(), false, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if ("200".equals(code)) {
                    // Parsed only on code 200; otherwise the session keeps whatever report config
                    // it had.
                    BGSession.setReportConfig(new Gson().fromJson(result.get("data").toString(), BGReportConfig.class));
                }
                listener.onFinish(result, code);
            }
        });
    }

    public static void reportRoleInfo(BGDataEntity entity) {
        String url;
        // Maps each role type to its endpoint, e.g. TYPE_CREATE_ROLE goes to the role-create URL;
        // any other type returns without a request.
        switch (entity.getDataType()) {
            case BGDataEntity.TYPE_ENTER_GAME:
                url = BGUrl.BG_URL_ENTER_GAME;
                break;
            case BGDataEntity.TYPE_CREATE_ROLE:
                url = BGUrl.BG_URL_ROLE_CREATE;
                break;
            case BGDataEntity.TYPE_LEVEL_UP:
                url = BGUrl.BG_URL_ROLE_UPGRADE;
                break;
            default:
                return;
        }
        BGHttp.post(url, roleParams(entity), false, null);
    }

    public static void reportActionLog(BGDataEntity entity) {
        BGHttp.post(BGUrl.BG_URL_REPORT_ACTION, roleParams(entity), false, null);
    }

    public static void reportOnline() {
        // Uses the role info kept by BGReportManager; if none is set, only device and login
        // parameters are sent.
        BGHttp.post(BGUrl.BG_URL_ROLE_ONLINE_TIME, roleParams(BGReportManager.getInstance().getGameRoleInfo()), false, null);
    }

    public static void reportLog(String logInfo, String logType, BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("log_info", logInfo);
        params.put("log_type", logType);
        BGHttp.post(BGUrl.BG_URL_LOG, params, false, listener);
    }

    public static void chQuickDebug(BGSDKListener listener) {
        BGHttp.post(BGUrl.BG_URL_REPORT_CH, BGParamsHelper.deviceParams(), false, listener);
    }

    /**
     * 公共参数、登录账号和角色信息
     */
    private static Map<String, String> roleParams(BGDataEntity entity) {
        // A fresh map per call; entity keys are added last and win over same-named keys.
        Map<String, String> params = BGParamsHelper.deviceParams();
        BGLoginInfo info = BGSession.getLoginInfo();
        // Without a session the request goes out without tx_id and token.
        if (info != null) {
            params.put("tx_id", info.getUserId());
            params.put("token", info.getAuthorizeCode());
        }
        if (entity != null) params.putAll(entity.toParams());
        return params;
    }
}
