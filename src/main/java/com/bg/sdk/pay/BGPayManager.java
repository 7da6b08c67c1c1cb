/*
 * pay needs a logged-in session; without one it reports failure through BGOrderManager with a null
 * order id and sends nothing. The request carries device parameters, the login token and user id,
 * the order fields and, when BGReportManager has one, the current role's parameters. On code 200
 * the returned pay_url opens in the shared BGWebview; otherwise the reply's order_id, or null when
 * absent, goes to payFail with "code:msg".
 */
package com.bg.sdk.pay;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.ui.BGWebview;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.report.BGDataEntity;
import com.bg.sdk.report.BGReportManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 下单并打开收银台
 */
public class BGPayManager {

    private static BGPayManager instance = null;

    public static BGPayManager getInstance() {
        if (instance == null) instance = new BGPayManager();
        return instance;
    }

    public void pay(BGOrderInfo orderInfo) {
        BGLoginInfo loginInfo = BGSession.getLoginInfo();
        if (loginInfo == null) {
            BGOrderManager.getInstance().payFail(null, "请先登录");
            return;
        }
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("token", loginInfo.getAuthorizeCode());
        params.put("tx_id", loginInfo.getUserId());
        params.put("cp_order_id", orderInfo.cpOrderId);
        params.put("product_id", orderInfo.productId);
        params.put("product_name", orderInfo.productName);
        params.put("amount", orderInfo.amount);
        params.put("extra", orderInfo.extra);
        BGDataEntity role = BGReportManager.getInstance().getGameRoleInfo();
        // Added last, so role keys such as server_id overwrite any same-named key set above.
        if (role != null) params.putAll(role.toParams());
        BGHttp.post(BGUrl.BG_URL_PAY_ORDER, params, true, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                JSONObject data = (JSONObject) result.get("data");
                if ("200".equals(code)) {
                    BGWebview.getInstance().show(data.optString("pay_url"), "screen");
                } else {
                    BGOrderManager.getInstance().payFail(data.optString("order_id", null), code + ":" + result.get("msg"));
                }
            }
        });
    }
}
