/*
 * Shows and hides the floating window through BGMiniGameManager. The icon URL, gravity and
 * optional size come from the init model in BGSession, so that model must be set before
 * createFloatWin is called.
 */
package com.bg.sdk.floatwin;

import android.app.Activity;
import android.text.TextUtils;

import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.BGUtil;
import com.bg.sdk.init.BGInitModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗：图标地址、网页弹窗的位置和大小来自初始化配置
 */
public class BGFloatWinManager {

    private static BGFloatWinManager instance = null;

    public static BGFloatWinManager getInstance() {
        if (instance == null) instance = new BGFloatWinManager();
        return instance;
    }

    public void createFloatWin(Activity activity) {
        BGInitModel model = BGSession.getInitModel();
        Map<String, Object> custom = new HashMap<>();
        // The size is passed only when both width and height are non-empty; if either is missing,
        // custom stays empty and only icon and gravity are given.
        if (!TextUtils.isEmpty(model.getFloat_width()) && !TextUtils.isEmpty(model.getFloat_height())) {
            custom.put("width", BGUtil.getInteger("width", model.getFloat_width()));
            custom.put("height", BGUtil.getInteger("height", model.getFloat_height()));
        }
        BGMiniGameManager.getInstance().showMiniGameFloatView(model.getFloat_icon_url(), model.getFloat_gravity(), custom);
    }

    public void hideFloatWin() {
        BGMiniGameManager.getInstance().hideFloatWin();
    }
}
