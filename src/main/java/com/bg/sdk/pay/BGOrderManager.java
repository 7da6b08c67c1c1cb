/*
 * Holds the single game pay listener and reports order outcomes to it. checkOrder counts an order
 * as paid only when the reply has code 200 and a data status of 1; every other case goes through
 * payFail, which BGPayManager also uses for its own failures. With no listener set, outcomes are
 * dropped.
 */
package com.bg.sdk.pay;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;

import org.json.JSONObject;

import java.util.Map;

/**
 * 订单结果：收银台完成后查询订单状态并通知游戏
 */
public class BGOrderManager {

    public interface BGPayListener {
        void paySuccess(String orderId);

        void payFail(String orderId, String msg);
    }

    private static BGOrderManager instance = null;

    private BGPayListener payListener;

    public static BGOrderManager getInstance() {
        if (instance == null) instance = new BGOrderManager();
        return instance;
    }

    public void setPayListener(BGPayListener payListener) {
        this.payListener = payListener;
    }

    public void checkOrder(final String orderId) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("order_id", orderId);
        BGHttp.post(BGUrl.BG_URL_ORDER_STATUS, params, true, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                JSONObject data = (JSONObject) result.get("data");
                // code is tested first, so data is only dereferenced on a 200 reply.
                if ("200".equals(code) && data.optInt("status") == 1) {
                    if (payListener != null) payListener.paySuccess(orderId);
                } else {
                    // A 200 reply with another status gets the fixed unpaid message; other codes
                    // give "code:msg", e.g. "500:x".
                    payFail(orderId, "200".equals(code) ? "未支付" : code + ":" + result.get("msg"));
                }
            }
        });
    }

    void payFail(String orderId, String msg) {
        if (payListener != null) payListener.payFail(orderId, msg);
    }
}
