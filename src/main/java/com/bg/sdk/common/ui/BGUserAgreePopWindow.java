/*
 * Shows a one-time user-agreement popup in a WebView and reports the user's choice through
 * callbacks. showUserAgreement checks a stored consent flag and the channel parameter
 * is_use_user_agree. If the popup is needed, it is built after the content view lays out;
 * otherwise both listeners hear "200" at once. Accepting stores the flag in SharedPreferences, so
 * later launches skip the popup. The setters configure the shared singleton and are read when the
 * popup is built.
 */
package com.bg.sdk.common.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGDeviceHelper;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.web.BGWebHelper;
import com.prisara.union.common.ITXChannelManager;
import com.prisara.union.common.ITXLog;

import java.util.HashMap;

public class BGUserAgreePopWindow {

    private static BGUserAgreePopWindow instance;

    private BGUserAgreePopWindow(){
    }

    /**
     * Records acceptance as the string "1" under IsAuthdUserAgreement in the private UserInfo
     * preferences; apply writes to disk in the background.
     */
    private static void setIsAuthdUserAgreement(Activity mainActivity){
        SharedPreferences ts = mainActivity.getSharedPreferences("UserInfo", 0);
        SharedPreferences.Editor edit = ts.edit();
        edit.putString("IsAuthdUserAgreement", "1");
        edit.apply();
    }

    /**
     * Any value other than "1", including the "0" default when nothing is stored, counts as not
     * accepted.
     */
    private static boolean getIsAuthdUserAgreement(Activity mainActivity){
        SharedPreferences ts = mainActivity.getSharedPreferences("UserInfo", 0);
        String mInfoData = ts.getString("IsAuthdUserAgreement", "0");
        return "1".equals(mInfoData);
    }

    /**
     * Created lazily on first call; the setters and showUserAgreement all act on this one object,
     * so its state persists across calls.
     */
    public static BGUserAgreePopWindow getInstance(){
        if (instance == null){
            instance = new BGUserAgreePopWindow();
        }
        return instance;
    }

    /**
     * Set on the first showUserAgreement call and never cleared in this class, so every later call
     * on the singleton returns at the guard without notifying any listener.
     */
    private boolean isOppoUser = false;

    private boolean isUse3rdUserAgree;

    private String userAgreeUrl;

    /**
     * Optional second callback, notified before the per-call listener on accept and alone on
     * cancel.
     */
    private BGSDKListener userAgreeListener;

    public void setUse3rdUserAgree(boolean use3rdUserAgree) {
        isUse3rdUserAgree = use3rdUserAgree;
    }

    public void setUserAgreeUrl(String url){
        userAgreeUrl = url;
    }

    public void setUserAgreeListener(BGSDKListener userAgreeListener) {
        this.userAgreeListener = userAgreeListener;
    }

    private BGPopWindow mUserAgreePopWindow;

    public void showUserAgreement(BGSDKListener listener){

        if (isOppoUser) {
            BGLog.e("窗体已存在!!!");
            return;
        }

        isOppoUser = true;

        boolean isAuthdUserAgreement = getIsAuthdUserAgreement(BGSession.getMainActivity());
        boolean isOpenUserAgreement = "1".equals(BGCHParams.getParams("is_use_user_agree"));
        if (!isAuthdUserAgreement && isOpenUserAgreement){

            // The main activity's content view anchors the popup; posting to it defers building
            // until after it is laid out.
            final View rootview = BGSession.getMainActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            //等待rootview布局完成
            rootview.post(new Runnable() {
                @Override
                public void run() {

                    final View view = LayoutInflater.from(BGSession.getApplicationContext()).inflate(BGUIHelper.layoutID("biguo_agreement_view"),null);

                    mUserAgreePopWindow = new BGPopWindow(BGSession.getMainActivity(), view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true,false);
                    mUserAgreePopWindow.setAnimationStyle(BGUIHelper.styleID("bg_popwin_bulletin_anim_style"));
                    mUserAgreePopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

                    view.findViewById(BGUIHelper.ID("bg_btn_read")).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores consent first, then reports "200" to the optional listener
                            // and to the caller before closing the window.
                            setIsAuthdUserAgreement(BGSession.getMainActivity());
                            if (userAgreeListener != null) {
                                userAgreeListener.onFinish(null, "200");
                            }
                            listener.onFinish(null,"200");
                            mUserAgreePopWindow.closePopWin();
                            mUserAgreePopWindow = null;
                        }
                    });

                    view.findViewById(BGUIHelper.ID("bg_btn_cancel")).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining reports "-1" only to the optional listener; the caller's
                            // listener is not called and the popup stays open while a toast is
                            // shown.
                            if (userAgreeListener != null){
                                userAgreeListener.onFinish(null, "-1");
                            }
                            BGToastView.show("提示", "");
                        }
                    });

                    final WebView webView = view.findViewById(BGUIHelper.ID("bg_webview"));
                    BGWebHelper.setUpWebConfig(webView);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("packageName", BGSession.getApplicationContext().getPackageName());
                    map.put("appName", BGDeviceHelper.getAppName(BGSession.getMainActivity()));
                    map.put("channel", ITXChannelManager.getInstance().Channel().channelInfo);
                    map.put("txPackageId", BGCHParams.getParams("TX_PACKAGE_ID"));

                    String mUrl;
                    if (isUse3rdUserAgree) {
                        mUrl = userAgreeUrl;
                    } else if (BGCHParams.getParams("user_agree_url").contains("http")) {
                        mUrl = BGCHParams.getParams("user_agree_url");
                    } else {
                        mUrl = BGUrl.URL_USER_AGREEMENT;
                    }

                    // Picks the separator so parameters extend any existing query: a URL without
                    // "?" gets "?" and one with a query gets "&", so a page ending in /a becomes
                    // /a?packageName=...
                    if (!mUrl.contains("?")) {
                        mUrl += "?";
                    } else {
                        mUrl += "&";
                    }
                    mUrl += "packageName=" + BGSession.getApplicationContext().getPackageName();
                    // Only the app name and channel are percent-encoded with Uri.encode; the
                    // package name and TX_PACKAGE_ID are appended as they are.
                    mUrl += "&appName=" + Uri.encode(BGDeviceHelper.getAppName(BGSession.getMainActivity()));
                    mUrl += "&channel=" + Uri.encode(ITXChannelManager.getInstance().Channel().channelInfo);
                    mUrl += "&txPackageId=" + BGCHParams.getParams("TX_PACKAGE_ID");
                    webView.loadUrl(mUrl);

                    ITXLog.d("地址：" + webView.getUrl());

                }
            });

            return;

        }

        // Reached when consent is already stored or the channel does not enable the agreement;
        // both listeners hear "200" right away, on the calling thread.
        if (userAgreeListener != null) {
            userAgreeListener.onFinish(null, "200");
        }
        listener.onFinish(null,"200");

    }

}
