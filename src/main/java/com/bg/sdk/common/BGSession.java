/*
 * Process-wide static store shared across the SDK. It holds the main-thread handler, the main
 * activity and application, device identifiers, the init, report and login data, user info and
 * several flags. Init, login and lifecycle code set these values, which are read later from
 * anywhere; this class clears nothing. Some getters supply a default when nothing was set:
 * getOaidInfo and getInitModel create one and keep it, getReportConfig returns a fresh unsaved one
 * on every call, and getUserInfo keeps an empty JSON object.
 */
package com.bg.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bg.sdk.common.helper.BGGoogleHelper;
import com.bg.sdk.init.BGInitModel;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.report.BGReportConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Session管理
 */
public class BGSession {

    /**
     * 主线程handler
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The handler is bound to the main looper when the class loads, so Runnables posted to it run
     * on the UI thread whichever thread posts them.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 是否是游戏内部游戏
     */
    private static boolean isInsideGame = false;

    public static boolean isIsInsideGame() {
        return isInsideGame;
    }
    /**
     * Google广告ID
     */
    private static String gaid = "";

    /**
     * Stays empty until the background lookup started in setApplicationContext finishes, and for
     * good if that lookup throws.
     */
    public static String getGaid() {
        return gaid;
    }

    public static void setGaid(String gaid) {
        BGSession.gaid = gaid;
    }

    public static void setIsInsideGame(boolean isInsideGame) {
        if (isInsideGame) {
            BGLog.e("==============================》示例内部游戏《==================================");
        }
        BGSession.isInsideGame = isInsideGame;
    }

    /**
     * OAID SDK的版本号
     */
    private static String oaidVersion = "";

    public static String getOaidVersion() {
        return oaidVersion;
    }

    public static void setOaidVersion(String oaidVersion) {
        BGSession.oaidVersion = oaidVersion;
    }


    /**
     * 内部游戏广告pid
     */

    private static String insideGameadPositionId = "";

    public static String getInsideGameadPositionId() {
        // A null that was set reads back as an empty string; the same holds for
        // getInsidePackageId.
        return insideGameadPositionId == null ? "" : insideGameadPositionId;
    }

    public static void setInsideGameadPositionId(String insideGameadPositionId) {
        BGSession.insideGameadPositionId = insideGameadPositionId;
    }

    /**
     * 内部游戏包id
     */

    private static String insidePackageId = "";

    public static String getInsidePackageId() {
        return insidePackageId == null ? "" : insidePackageId;
    }

    public static void setInsidePackageId(String insidePackageId) {
        BGSession.insidePackageId = insidePackageId;
    }


    /**
     * 是否去除广告
     */
    private static boolean isRemoveIBAd = false;

    public static boolean isRemoveIBAd() {
        return isRemoveIBAd;
    }

    public static void setIsRemoveIBAd(boolean status) {
        isRemoveIBAd = status;
    }

    /**
     * app激活后是否启动了权限检测的流程
     */
    private static volatile boolean isDealPermission = false;

    /**
     * The field is volatile, so a write from one thread is seen by readers on other threads.
     */
    public static boolean isIsDealPermission() {
        return isDealPermission;
    }

    public static void setIsDealPermission(boolean isDealPermission) {
        BGSession.isDealPermission = isDealPermission;
    }

    private static boolean switching = false;

    public static boolean isSwitching() {
        return switching;
    }

    public static void setSwitching(boolean switching) {
        BGSession.switching = switching;
    }

    private static Activity mainActivity;

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }


    private static Application applicationContext;

    public static void setApplicationContext(Application application) {
        // The context is stored before the thread starts, because the thread reads
        // applicationContext. The lookup runs off the main thread and writes gaid when done; an
        // exception leaves gaid unchanged.
        applicationContext = application;

        /**
         * 异步获取Google广告ID
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    gaid = BGGoogleHelper.getGoogleAdId(applicationContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static Application getApplicationContext() {
        return applicationContext;
    }

    public static Activity getMainActivity() {
        // A missing activity only prints a stack trace; callers still get null.
        if (mainActivity == null) {
            new Exception("请先调用初始化接口!").printStackTrace();
        }
        return mainActivity;
    }


    /**
     * oaid 集合
     */
    private static Map<String, Object> oaidInfo;

    public static Map<String, Object> getOaidInfo() {
        // The default map with empty oaid, aaid and vaid is created once and kept, so writes to it
        // last until setOaidInfo replaces it.
        if (oaidInfo == null) {
            oaidInfo = new HashMap<>();
            oaidInfo.put("oaid", "");
            oaidInfo.put("aaid", "");
            oaidInfo.put("vaid", "");
        }
        return oaidInfo;
    }

    public static void setOaidInfo(Map<String, Object> oaidInfo) {
        BGSession.oaidInfo = oaidInfo;
    }

    /**
     * 当前activity状态，0：onPause 1:onResume
     */
    private static int activityState = 0;

    public static int getActivityState() {
        return activityState;
    }

    public static void setActivityState(int state) {
        activityState = state;
    }


    /**
     * SDK初始化配置
     */
    private static BGInitModel initModel = null;

    public static BGInitModel getInitModel() {
        if (initModel == null) {
            initModel = new BGInitModel();
        }
        return initModel;
    }

    public static void setInitModel(BGInitModel model) {
        initModel = model;
    }

    /**
     * 用于保存登录次用户的登录信息
     */
    private static BGLoginInfo loginInfo;

    public static BGLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(BGLoginInfo info) {
        // Null until a login stores it.
        loginInfo = info;
    }


    /**
     * 上报配置
     */
    private static BGReportConfig reportConfig;

    public static BGReportConfig getReportConfig() {
        // When nothing was set, each call returns a new default object that is never stored, so
        // changes made to it are lost.
        if (reportConfig == null) return new BGReportConfig();
        return reportConfig;
    }

    public static void setReportConfig(BGReportConfig config) {
        reportConfig = config;
    }


    /**
     * userInfo
     */
    private static JSONObject userInfo;

    public static JSONObject getUserInfo() {
        // Unlike the report config, the empty object is stored, so later writes to it are kept.
        if (userInfo == null) userInfo = new JSONObject();
        return userInfo;
    }

    public static void setUserInfo(JSONObject json) {
        userInfo = json;
    }


}
