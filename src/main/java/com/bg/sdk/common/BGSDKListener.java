package com.bg.sdk.common;

import java.util.Map;

/**
 * 通用回调：result 为结果数据，code 为结果码（"200" 成功）
 */
public interface BGSDKListener {
    void onFinish(Map<String, Object> result, String code);
}
