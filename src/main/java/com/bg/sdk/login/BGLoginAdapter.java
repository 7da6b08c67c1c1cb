/*
 * login answers at once from the session when a player is in; otherwise it keeps the game's
 * listener and starts the mini game login, whose outcome arrives through onLogin or onLoginFail
 * from BGLoginAction. Both take and clear the stored listener before calling it, so a waiting
 * listener is answered at most once. Logout clears the session, stored token and report game info
 * whatever the server replies.
 */
package com.bg.sdk.login;

import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.report.BGReportManager;

import java.util.Map;

/**
 * 游戏的登录、退出登录入口
 */
public class BGLoginAdapter {

    private static BGLoginOutListener loginOutListener;

    /**
     * 等待静默登录结果的游戏回调
     */
    private static BGLoginListener loginListener;

    public static void setLoginOutListener(BGLoginOutListener listener) {
        loginOutListener = listener;
    }

    public static void login(BGLoginListener listener) {
        BGLoginInfo info = BGSession.getLoginInfo();
        if (info != null) {
            listener.loginSuccess(info);
            return;
        }
        // Replaces any listener still waiting; only the latest login call gets the result.
        loginListener = listener;
        BGMiniGameManager.getInstance().miniGameLogin();
    }

    static void onLogin(BGLoginInfo info) {
        // Runs on every successful login, whether or not a game listener is waiting.
        BGReportManager.getInstance().reportOnlineSchedule();
        BGLoginListener listener = loginListener;
        loginListener = null;
        if (listener != null) listener.loginSuccess(info);
    }

    static void onLoginFail(String msg) {
        BGLoginListener listener = loginListener;
        loginListener = null;
        if (listener != null) listener.loginFail(msg);
    }

    public static void gameLoginOut() {
        BGLoginInfo info = BGSession.getLoginInfo();
        Map<String, String> params = BGParamsHelper.deviceParams();
        // With no session the token is sent as an empty string.
        params.put("token", info == null ? "" : info.getAuthorizeCode());
        BGHttp.post(BGUrl.BG_URL_LOGIN_OUT, params, false, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                // Runs for every response code, including failures.
                BGSession.setLoginInfo(null);
                BGSPHelper.clearToken();
                BGReportManager.getInstance().clearGameInfo();
                if (loginOutListener != null) loginOutListener.loginOut();
            }
        });
    }
}
