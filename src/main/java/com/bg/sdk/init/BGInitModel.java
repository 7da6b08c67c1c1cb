/*
 * Filled by Gson from the init reply's data object in BGInitAction; field names match the JSON
 * keys, and keys the reply leaves out keep the initial values set here.
 */
package com.bg.sdk.init;

/**
 * 初始化接口返回的配置
 */
public class BGInitModel {

    private int is_silence_login = 0;
    /**
     * Has no initial value, so it stays null when the key is absent.
     */
    private String float_icon_url;
    private String float_gravity = "center";
    private String float_width = "";
    private String float_height = "";
    private String recommend_url = "";

    public int getIs_silence_login() {
        return is_silence_login;
    }

    public String getFloat_icon_url() {
        return float_icon_url;
    }

    public String getFloat_gravity() {
        return float_gravity;
    }

    public String getFloat_width() {
        return float_width;
    }

    public String getFloat_height() {
        return float_height;
    }

    public String getRecommend_url() {
        return recommend_url;
    }
}
