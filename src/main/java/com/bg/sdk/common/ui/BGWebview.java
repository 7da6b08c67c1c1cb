/*
 * Shows one web page at a time in a popup over the main activity, either centered or full screen.
 * When a load is reported as failed, it swaps to an error panel with a refresh button. show builds
 * the window, the WebView and the load-result listener; close removes the window on the main
 * thread. The single popWindow field allows only one open page: calling show while one exists
 * closes it instead of opening a new one.
 */
package com.bg.sdk.common.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.web.BGWebHelper;
import com.bg.sdk.common.web.BGWebListener;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Web View
 * Just support two view  : screen / center
 */

public class BGWebview {

    /**
     * Replaced on each show, so it always points at the newest window's WebView and error panel;
     * onFinishWebLoad(true) shows the page and false shows the error panel.
     */
    public BGWebListener mBGWebListener;

    private static BGWebview instance;
    private BGWebview(){}

    public static BGWebview getInstance() {
        if (instance == null){
            instance = new BGWebview();
        }
        return instance;
    }

    private BGPopWindow popWindow = null;

    public void show(String url,String gravity){
        show(url, gravity, null);
    }

    public void show(final String url, final String gravity, final Map<String, Object> displayMetrics){

        // An open window is closed and nothing new is shown, so the caller has to call show again;
        // since close nulls the field only in a posted task, a show right after close also lands
        // here.
        if (popWindow != null) {
            BGLog.e("已打开该popWin!尝试关闭该popWin,请重新打开.");
            close();
            return;
        }
        try {
            int tLayout = 0; // 布局
            int tWidth = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽度
            int tHeight = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            // Any gravity other than empty, "center" or "screen" leaves tLayout at 0; inflating id
            // 0 throws, the catch below swallows it, and no window appears.
            if ("".equals(gravity) || "center".equals(gravity)) { // 居中显示
                tLayout = BGUIHelper.layoutID("biguo_webview_center");
            } else if ("screen".equals(gravity)) {
                tWidth = tHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                tLayout = BGUIHelper.layoutID("biguo_webview_screen");
            }

            View view = LayoutInflater.from(BGSession.getMainActivity()).inflate(tLayout,null);

            // A custom size applies only to non-screen layouts, and both entries must be boxed
            // Integers; a missing key or another number type throws and is caught before popWindow
            // is assigned.
            if (!"screen".equals(gravity) && displayMetrics != null && displayMetrics.size() > 0) {
                BGLog.d("print custom displayMetrics: " + new Gson().toJson(displayMetrics));
                int width = (Integer) displayMetrics.get("width");
                int height = (Integer) displayMetrics.get("height");

                View layout = view.findViewById(BGUIHelper.ID("bg_webview_layout"));
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                layout.setLayoutParams(layoutParams);
            }

            popWindow = new BGPopWindow(BGSession.getMainActivity(), view,tWidth, tHeight,true,false);
            final View rootview = BGSession.getMainActivity().getWindow().getDecorView().findViewById(android.R.id.content); //在Activity中

            popWindow.setAnimationStyle(BGUIHelper.styleID("bg_popwin_bulletin_anim_style"));
            popWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

            final WebView webView = view.findViewById(BGUIHelper.ID("bg_webview"));

            BGWebHelper.setUpWebConfig(webView);

            // Clearing both the colour and the background's alpha makes the WebView itself draw
            // nothing behind the page.
            if ("screen".equals(gravity)){
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
            }

            webView.loadUrl(url);

            final RelativeLayout errorRl = view.findViewById(BGUIHelper.ID("bg_web_error_rl"));

            mBGWebListener = new BGWebListener() {
                @Override
                public void onFinishWebLoad(boolean result) {
                    webView.setVisibility(result ? View.VISIBLE : View.GONE);
                    errorRl.setVisibility(result ? View.GONE : View.VISIBLE);
                }
            };

            view.findViewById(BGUIHelper.ID("bg_btn_refresh")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh hides the error panel and reloads the URL originally given to show.
                    errorRl.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }

    }


    public void close(){
        if (popWindow == null){
            return;
        }

        // Dismissal runs on the main handler's thread; the field is checked again inside because
        // an earlier posted close may already have cleared it.
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (popWindow != null) {
                    popWindow.closePopWin();
                    popWindow = null;
                }
            }
        });

    }


}
