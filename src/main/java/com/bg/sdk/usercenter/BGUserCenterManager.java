/*
 * Lazily created singleton whose onDestory closes the shared BGWebview instance.
 */
package com.bg.sdk.usercenter;

import com.bg.sdk.common.ui.BGWebview;

public class BGUserCenterManager {

    private static BGUserCenterManager instance = null;

    public static BGUserCenterManager getInstance() {
        if (instance == null) instance = new BGUserCenterManager();
        return instance;
    }

    public void onDestory() {
        BGWebview.getInstance().close();
    }
}
