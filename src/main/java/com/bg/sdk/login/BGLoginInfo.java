/*
 * Read once from the login reply's data object; optString and optInt fill missing keys with an
 * empty string or 0, so a missing is_first_login reads as not first login.
 */
package com.bg.sdk.login;

import org.json.JSONObject;

/**
 * 登录结果
 */
public class BGLoginInfo {

    private final String userId;
    private final String authorizeCode;
    private final boolean firstLogin;

    public BGLoginInfo(JSONObject data) {
        userId = data.optString("tx_id");
        authorizeCode = data.optString("token");
        firstLogin = data.optInt("is_first_login") == 1;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
