/*
 * Builds the login-related requests on the device parameters and posts them with BGHttp. Account
 * and token logins share one wrapper listener, so both store the token and notify BGLoginAdapter
 * in the same order: the caller's listener first, then the adapter. Fast registration copies the
 * new credentials into the result map, or reports a failure to BGLoginAdapter, before the caller's
 * listener runs.
 */
package com.bg.sdk.login;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

public class BGLoginAction {

    public static void requestTokenLogin(String uid, String token, BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        // Passes a null account to the wrapper, so a token login never writes the account history.
        params.put("tx_id", uid);
        params.put("token", token);
        BGHttp.post(BGUrl.BG_URL_LOGIN, params, false, loginListener(null, null, listener));
    }

    /**
     * is_md5 为 false 时密码先做 md5
     */
    public static void requestLogin(String account, String password, boolean is_md5, BGSDKListener listener) {
        // The value sent here is also the one saved to the account history, so history entries
        // always hold the hashed form.
        String md5Password = is_md5 ? password : md5(password);
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("account", account);
        params.put("password", md5Password);
        BGHttp.post(BGUrl.BG_URL_LOGIN, params, true, loginListener(account, md5Password, listener));
    }

    public static void requestNewAccount(final BGSDKListener listener) {
        BGHttp.post(BGUrl.BG_URL_FAST_ACCOUNT, BGParamsHelper.deviceParams(), true, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if ("200".equals(code)) {
                    JSONObject data = (JSONObject) result.get("data");
                    // optString gives an empty string for a missing key instead of failing.
                    result.put("account", data.optString("account"));
                    result.put("password", data.optString("password"));
                } else {
                    // The failure text joins code and server msg, e.g. code 500 with msg "x" gives
                    // "500:x".
                    BGLoginAdapter.onLoginFail(code + ":" + result.get("msg"));
                }
                listener.onFinish(result, code);
            }
        });
    }

    public static void requestUserInfo(String uid, String token, BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("tx_id", uid);
        params.put("token", token);
        BGHttp.post(BGUrl.BG_URL_QUERY_USER_INFO, params, false, listener);
    }

    /**
     * 登录成功：结果放入 "info"，保存token和账号，通知 BGLoginAdapter
     */
    private static BGSDKListener loginListener(final String account, final String md5Password, final BGSDKListener listener) {
        return new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                BGLoginInfo info = null;
                if ("200".equals(code)) {
                    // Built before the listener call so the result map already carries "info" when
                    // the caller reads it.
                    info = new BGLoginInfo((JSONObject) result.get("data"));
                    result.put("info", info);
                    BGSPHelper.saveToken(info.getUserId(), info.getAuthorizeCode());
                    // Only account logins pass a non-null account, so only they update the
                    // history.
                    if (account != null) BGLoginInfoManager.saveAccount(account, md5Password);
                }
                listener.onFinish(result, code);
                // 调用方先保存登录信息，再交给游戏
                if (info != null) BGLoginAdapter.onLogin(info);
            }
        };
    }

    /**
     * Hex-encodes the MD5 digest of the UTF-8 bytes; %032x pads with leading zeros because
     * BigInteger drops leading zero bytes, so a digest starting with 0x0a still yields 32
     * characters.
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Turns the checked exceptions for an unknown algorithm or charset into an unchecked
            // one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
