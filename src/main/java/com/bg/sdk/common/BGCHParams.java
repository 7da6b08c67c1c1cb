/*
 * Loads channel key/value pairs from the asset bg_ch_params.properties into one static Properties
 * object for getParams; a failed read is only logged, after which missing keys come back as "".
 */
package com.bg.sdk.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道参数，读取 assets 中的 bg_ch_params.properties
 */
public class BGCHParams {

    private static final Properties params = new Properties();

    public static void init() {
        try (InputStream in = BGSession.getApplicationContext().getAssets().open("bg_ch_params.properties")) {
            params.load(in);
        } catch (Exception e) {
            BGLog.e("渠道参数读取失败：" + e);
        }
    }

    /**
     * 不存在时返回 ""
     */
    public static String getParams(String key) {
        return params.getProperty(key, "");
    }
}
