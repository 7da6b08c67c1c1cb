/*
 * Static entry point that the host game calls. appInit runs from the Application and mainInit from
 * the first game activity. The other methods hand login, payment, logout, exit, the floating
 * window, data reporting and activity lifecycle events to their managers. mainInit chains its
 * steps through nested callbacks, so each step starts only after the one before it reports back:
 * OAID setup, the user agreement popup, SDK init, keyboard listener setup, report config, the
 * patch request and finally the game's init listener. Several calls read the main activity from
 * BGSession, so appInit and mainInit must run first.
 */
package com.bg.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGCrashHandler;
import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.BGTipsManager;
import com.bg.sdk.common.helper.BGFileHelper;
import com.bg.sdk.common.helper.BGKeyBoardListener;
import com.bg.sdk.common.hotfix.BGHotFixManager;
import com.bg.sdk.common.oaid.BGOaidManager;
import com.bg.sdk.common.ui.BGUserAgreePopWindow;
import com.bg.sdk.common.web.BGJsInterface;
import com.bg.sdk.floatwin.BGFloatWinManager;
import com.bg.sdk.init.BGInitListener;
import com.bg.sdk.init.BGInitManager;
import com.bg.sdk.login.BGExitGameListener;
import com.bg.sdk.login.BGLoginAdapter;
import com.bg.sdk.login.BGLoginListener;
import com.bg.sdk.login.BGLoginOutListener;
import com.bg.sdk.pay.BGOrderInfo;
import com.bg.sdk.pay.BGOrderManager;
import com.bg.sdk.pay.BGPayManager;
import com.bg.sdk.report.BGDataEntity;
import com.bg.sdk.report.BGReportManager;
import com.bg.sdk.usercenter.BGUserCenterManager;
import com.prisara.union.common.ITXLog;

import java.util.Map;

public class BGSDK {

    public static boolean disableLoading = false;

    /**
     * app初始化阶段调用
     */
    public static void appInit(Application application) {
        // The context is stored before the other initialisers run. BGSession.setApplicationContext
        // also starts a background thread that fetches the Google ad ID.
        BGSession.setApplicationContext(application);
        BGCHParams.init();
        BGOaidManager.init(application);
        BGCrashHandler.getInstance().init(application);
    }


    /**
     * 游戏第一跳转界面执行
     */
    public static void mainInit(Activity mainGameActivity, BGInitListener initListener, BGLoginOutListener loginOutListener) {
        // The activity is stored before anything else because exit and showFloatWin read it back
        // from BGSession. If it is missing, getMainActivity only prints a stack trace and returns
        // null.
        BGSession.setMainActivity(mainGameActivity);
        BGTipsManager.getInstance().showSplash(mainGameActivity);
        BGLoginAdapter.setLoginOutListener(loginOutListener);
        //1、初始化oaid sdk
        BGOaidManager.initMdidSDK(mainGameActivity, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                // A null result skips saving, so BGSession.getOaidInfo falls back to a map with
                // empty oaid, aaid and vaid entries.
                if (result != null) {
                    //2、根据初始化结果保存oaid
                    BGSession.setOaidInfo(result);
                }
                //3、展示权限申请和用户协议warp页
                BGUserAgreePopWindow.getInstance().showUserAgreement(new BGSDKListener() {
                    // The agreement callback ignores its result and code, so SDK init starts
                    // whenever the popup reports finish.
                    @Override
                    public void onFinish(Map<String, Object> result, String code) {
                        //5、请求gameInfo
                        BGInitManager.getInstance().sdkInit(new BGInitListener() {
                            @Override
                            public void initFinish(Object object) {
                                //7、初始化游戏键盘监听
                                BGKeyBoardListener.getInstance(mainGameActivity).init();

                                //8、上报配置
                                BGReportManager.getInstance().reportConfig(new BGSDKListener() {
                                    // The game's initListener is told only inside this callback,
                                    // after requetPatch has been called, so init completion waits
                                    // on the report config step.
                                    @Override
                                    public void onFinish(Map<String, Object> result, String code) {
                                        //9、请求补丁
                                        BGHotFixManager.getInstance().requetPatch();

                                        //10、返回init结果
                                        initListener.initFinish(object);
                                    }
                                });

                                //如果服务器控制需要静默登陆，执行游戏内静默登录
                                if (BGSession.getInitModel().getIs_silence_login() == 1) {
                                    ITXLog.d("开启静默登陆和注册功能");
                                    BGMiniGameManager.getInstance().miniGameLogin();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 登录
     */
    public static void login(BGLoginListener listener) {
        BGLoginAdapter.login(listener);
    }


    /**
     * 支付
     */
    public static void pay(BGOrderInfo orderInfo) {
        BGPayManager.getInstance().pay(orderInfo);
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
       BGLoginAdapter.gameLoginOut();
    }

    /**
     * 退出游戏
     */
    public static void exit(BGExitGameListener exitGameListener) {
        // Uses the activity stored by mainInit; if mainInit never ran, this passes null.
        BGTipsManager.getInstance().exitGame(BGSession.getMainActivity(), exitGameListener);
    }


    /**
     * 显示gm浮窗
     */
    public static void showFloatWin() {
        BGFloatWinManager.getInstance().createFloatWin(BGSession.getMainActivity());
    }

    /**
     * 隐藏gm浮窗
     */
    public static void hideFloatWin() {
        BGFloatWinManager.getInstance().hideFloatWin();
    }

    /**
     * 游戏数据上报
     */
    public static void dataUpload(BGDataEntity entity) {
        BGReportManager.getInstance().reportData(entity);
    }

    //    周期方法
    public static void onResume() {
        // 1 marks resumed and 0 marks paused, the two states BGSession documents for
        // activityState.
        BGSession.setActivityState(1);
    }

    public static void onPause() {
        BGSession.setActivityState(0);
    }

    public static void onDestory() {
        // The float window is hidden rather than removed, then the user center is told the
        // activity is going away.
        BGFloatWinManager.getInstance().hideFloatWin();
        BGUserCenterManager.getInstance().onDestory();
    }

    /**
     * Only request code 1888 with non-null data is handled; every other result is ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //选择相册
        if (requestCode == 1888 && data != null) {
            // On API level 19 and later the picked URI is resolved to a path and passed to the H5
            // page. An exception from that step is printed, and the page receives nothing. Below
            // 19 the page gets an empty string.
            if (Build.VERSION.SDK_INT >= 19) {
                Uri uri = data.getData();
                String imgUrl = null;
                try {
                    imgUrl = BGFileHelper.getPath(activity, uri);
                    BGJsInterface.givePhotoTOH5(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BGJsInterface.givePhotoTOH5("");
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        BGInitManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void setPayListener(BGOrderManager.BGPayListener payListener){
        BGOrderManager.getInstance().setPayListener(payListener);
    }

    /**
     * 重置SDK
     */
    public static void resetSDK(){
        BGInitManager.getInstance().resetSDK();
    }

}
