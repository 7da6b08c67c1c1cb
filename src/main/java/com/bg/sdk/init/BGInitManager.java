/*
 * Runs SDK start-up. On Android 6.0 and later it first requests phone, storage and, unless
 * requested before, location permissions. It polls until the results have been handled, then
 * starts the location helper and sends the init request. onRequestPermissionsResult empties the
 * pending list that the polling task watches. Success shows a first-launch recommendation and the
 * mini game through the stored listener; failure shows a toast and retries the whole sequence
 * after 5 s.
 */
package com.bg.sdk.init;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGMiniGameManager;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.BGTipsManager;
import com.bg.sdk.common.helper.BGLocationHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.floatwin.BGFloatWinManager;
import com.bg.sdk.report.BGReportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BGInitManager {

    /**
     * Lazily created singleton, built on the first getInstance call.
     */
    private static BGInitManager instance = null;

    private BGInitManager() {

    }

    public static BGInitManager getInstance() {
        if (instance == null) instance = new BGInitManager();
        return instance;
    }

    /**
     * Set on the first call on API 23+, so permissions are requested at most once per instance;
     * later calls, retries included, go straight to init.
     */
    private boolean isRequest = false;
    /**
     * Permissions still awaiting a result; the polling task waits for this list to become empty.
     */
    private List<String> mPermissions = new ArrayList<>();
    /**
     * One Timer shared by the polling task and the direct path. Once cancelled it cannot schedule
     * again, but isRequest keeps later calls out of the polling branch.
     */
    private Timer timer = new Timer();

    private BGInitListener initListener;

    public void sdkInit(BGInitListener initListener) {
        // Kept so the retry path and the mini-game step reuse the caller's listener.
        this.initListener = initListener;
        /*
	     * 6.0以上需要向用户申请权限
	     */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isRequest) {
            isRequest = true;
            if (BGSession.getMainActivity() != null) {
                int phonePermission = BGSession.getMainActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                int storagePermission = BGSession.getMainActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int locationPermission = BGSession.getMainActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

                // If any of the three is missing, phone and storage are both requested again, not
                // only the missing ones.
                if (phonePermission != PackageManager.PERMISSION_GRANTED
                        || storagePermission != PackageManager.PERMISSION_GRANTED
                        || locationPermission != PackageManager.PERMISSION_GRANTED) {
                    BGLog.e("BGSDK正在申请电话和存储权限！");
                    mPermissions.add(Manifest.permission.READ_PHONE_STATE);
                    mPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // A stored "1" means location was requested on an earlier run, so it is left
                    // out.
                    if ("1".equals(BGSPHelper.loadCustom("is_apply_location"))) {
                        BGLog.e("BGSDK已申请过定位权限！");
                    } else {
                        BGLog.e("BGSDK正在申请定位权限！");
                        mPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }

                    try {
                        //轮询检测权限是否已全部处理
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (mPermissions.size() == 0) {
                                    cancel();
                                    timer.cancel();
                                    BGLocationHelper.getInstance().init(BGSession.getApplicationContext(), new BGSDKListener() {
                                        @Override
                                        public void onFinish(Map<String, Object> map, String msg) {
                                            bgSDKinit();
                                        }
                                    });
                                }
                            }
                        }, 0, 500);
                    } catch (Exception e) {
                        BGLog.e(e.toString());
                    }

                    // Request code 1180 must match the case in onRequestPermissionsResult;
                    // otherwise the list never empties and init never starts.
                    BGSession.getMainActivity().requestPermissions(mPermissions.toArray(new String[mPermissions.size()]), 1180);
                    return;
                }
            }
        }
        //========已拥有电话权限，直接初始化========
        BGSession.setIsDealPermission(true);
        timer.cancel();
        BGLog.e("已拥有电话权限申请！开始初始化！");
        BGLocationHelper.getInstance().init(BGSession.getApplicationContext(), new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String msg) {
                bgSDKinit();
            }
        });
    }

    public boolean isInit = false;

    private void bgSDKinit() {
        // Prevents a second init while one is pending or after one has succeeded; the retry and
        // resetSDK clear the flag.
        if (isInit) return;
        isInit = true;
        BGReportManager.getInstance().startGame();

        BGInitAction.requestSdkInit(new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String msg) {
                // Only the code "200" counts as success; any other code leads to a toast and a
                // retry.
                if (msg.equals("200")) {
                    String isFirstOpenApp = BGSPHelper.loadCustom("is_first_open_app");
                    // A zero-length stored value counts as the first launch: "yes" is saved and
                    // the recommendation shown; otherwise the value becomes "no".
                    if (isFirstOpenApp.length() == 0) {
                        BGSPHelper.saveCustom("is_first_open_app", "yes");
                        BGTipsManager.getInstance().showRecomend();
                    } else {
                        BGSPHelper.saveCustom("is_first_open_app", "no");
                    }
                    BGMiniGameManager.getInstance().showMiniGame(initListener);
                } else {
                    String toastMsg = msg + ":SDK初始化失败,正在重新尝试初始化";
                    // Code "0-01" gets a network-specific message.
                    if ("0-01".equals(msg)) {
                        toastMsg = msg + ":网络连接失败,正在重新尝试初始化,若多次失败,请尝试切换网络";
                    }
                    BGLog.toast(toastMsg, Toast.LENGTH_SHORT);

                    // Retries after 5 s on the main looper. isInit is cleared first so bgSDKinit
                    // can run again, and sdkInit skips the permission step because isRequest is
                    // already set.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isInit = false;
                            sdkInit(initListener);
                        }
                    }, 5000);
                }
            }
        });
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1180:
                // Each handled permission is removed whatever its grant result, so the polling
                // task can finish even if the user denies. An interrupted request delivers empty
                // arrays and counts as handled too.
                if (permissions.length == 0) {
                    mPermissions.clear();
                    BGSession.setIsDealPermission(true);
                }
                for (String permission : permissions) {
                    mPermissions.remove(permission);
                    BGSession.setIsDealPermission(true);
                    BGLog.e("已处理权限：" + permission);
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                        BGLog.e("已申请过定位权限，下次启动不再处理");
                        // Saving "1" makes later sdkInit calls leave location out of the request.
                        BGSPHelper.saveCustom("is_apply_location", "1");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置sdk状态
     */
    public void resetSDK() {
        // Clearing isInit lets the next bgSDKinit call send the init request again.
        isInit = false;
        BGFloatWinManager.getInstance().hideFloatWin();
    }
}
