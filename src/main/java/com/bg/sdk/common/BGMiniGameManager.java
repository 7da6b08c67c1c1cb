/*
 * Runs the in-game mini game and its silent login. showMiniGame fetches the mini game config, lets
 * canShow decide whether to open it in BGActivity, and then starts miniGameLogin. That login tries
 * a stored token, then the first saved history account, then registration of a new account,
 * falling through to the next step when one fails. A successful login stores the login info in
 * BGSession and requests user info, which then requests the ad switch; the switch may open a web
 * page and remove banner ads. State lives in a lazily created singleton, in BGSession and in
 * BGSPHelper storage.
 */
package com.bg.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bg.sdk.common.helper.BGApkHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.ui.BGActivity;
import com.bg.sdk.common.ui.BGWebview;
import com.bg.sdk.floatwin.BGMiniGameFloatView;
import com.bg.sdk.init.BGInitAction;
import com.bg.sdk.init.BGInitListener;
import com.bg.sdk.login.BGLoginAction;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.login.BGLoginInfoManager;
import com.google.gson.Gson;
import com.prisara.ad.ITXAdUnionSDK;
import com.prisara.ad.common.ITXAdAction;
import com.prisara.union.common.ITXLog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏内静默登陆Manger
 */
public class BGMiniGameManager {

    /**
     * Preference key under which "1" is saved when the ad switch reports ads removed; this class
     * never reads it back.
     */
    public final String AD_OPPO_STATUS = "ad_oppo_status";

    /**
     * Created on the first showMiniGameFloatView call and reused after that, so later calls only
     * show it again inside the activity it was first attached to.
     */
    private BGMiniGameFloatView mMiniGameFloatView;

    private static BGMiniGameManager instance = null;

    public boolean isMiniLogin = false;


    /**
     * Created on first use and kept for the rest of the process.
     */
    public static BGMiniGameManager getInstance() {
        if (instance == null) {
            instance = new BGMiniGameManager();
        }
        return instance;
    }

    private BGMiniGameManager() {

    }


    /**
     * Set to true just before the mini game activity is started, and back to false if parsing or
     * starting it throws.
     */
    private boolean isMiniGameRun = false;

    public boolean isMiniGameRun() {
        return isMiniGameRun;
    }

    public void setMiniGameRun(boolean miniGameRun) {
        isMiniGameRun = miniGameRun;
    }

    /**
     * 请求小游戏配置
     */
    public void showMiniGame(BGInitListener initListener) {


        BGInitAction.requestMiniGameInfo(new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                // On any code other than 200 the config is skipped, and initListener is called
                // once below.
                if (code.equals("200")) {
                    try {
                        JSONObject dataJson = (JSONObject) result.get("data");
                        JSONObject config = dataJson.optJSONObject("mini_game_config");
                        // The defaults, with both show flags at 0, are kept when the response has
                        // no mini_game_config object, so canShow returns false for a missing
                        // config.
                        MiniGameConfig miniGameConfig = new MiniGameConfig();
                        if (config != null) {
                            miniGameConfig = new Gson().fromJson(config.toString(), MiniGameConfig.class);
                        }

                        BGLog.e(new Gson().toJson(miniGameConfig));

                        if (canShow(miniGameConfig)) {
                            isMiniGameRun = true;
                            // The first-open mark is saved before the game is shown, so on later
                            // launches canShow shows it again only when the server forces it.
                            BGSPHelper.saveCustom("tx_mini_game_first_open", "1");
                            show(miniGameConfig);
                            miniGameLogin();
                        } else {
                            // The early return keeps initListener from being called twice. The
                            // show path and the exception path both reach the single call below.
                            initListener.initFinish(null);
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure while parsing, showing or starting the login also resets the
                        // flag, then falls through to the single initListener call.
                        isMiniGameRun = false;
                    }
                }
                initListener.initFinish(null);
            }
        });
    }


    /**
     * 显示小游戏的浮窗
     */
    public void showMiniGameFloatView(String url, String type, Map<String, Object> custom) {
        // Posted to the main handler because it touches views. The static fields on
        // BGMiniGameFloatView are set before the view is shown or created.
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = BGSession.getMainActivity();
                BGMiniGameFloatView.miniGameUrl = url;
                BGMiniGameFloatView.miniGameType = type;
                BGMiniGameFloatView.miniGameCustm = custom;

                // An existing view is only shown again; it is not attached a second time.
                if (mMiniGameFloatView != null) {
                    mMiniGameFloatView.showFloatView();
                } else {
                    mMiniGameFloatView = new BGMiniGameFloatView(activity);
                    mMiniGameFloatView.setTag("bg_floatwin");
                    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                    decor.addView(mMiniGameFloatView);
                }
            }
        });


    }

    public void hideFloatWin() {
        // Does nothing if the float view was never created.
        if (mMiniGameFloatView != null) {
            mMiniGameFloatView.hideFloatView();
        }
    }


    /**
     * Worked cases: force 1 shows the game whatever the mark. Force 0 with the mark saved returns
     * false. Force 0, no mark and is_show_mini_game 1 returns true.
     */
    private boolean canShow(MiniGameConfig miniGameConfig) {
        if (miniGameConfig.getIs_show_mini_game_force() == 1) {
            return true;
        } else {

            String mark = BGSPHelper.loadCustom("tx_mini_game_first_open");
            // Any non-empty stored value counts as already opened.
            if (mark.length() > 0) {
                return false;
            } else {
                return miniGameConfig.getIs_show_mini_game() == 1;
            }
        }
    }


    /**
     * The whole config travels to BGActivity inside the intent, which works because MiniGameConfig
     * is Serializable.
     */
    private void show(MiniGameConfig miniGameConfig) {
        try {
            Intent intent = new Intent(BGSession.getMainActivity(), BGActivity.class);
            intent.putExtra("mini_game_config", miniGameConfig);
            BGSession.getMainActivity().startActivity(intent);
        } catch (Exception exception) {
            BGLog.e(exception.toString());
            exception.printStackTrace();
            /**
             * 只要开启了小游戏，但是加载小游戏的代码流程或者网络流程出现问题，那么需要置为false
             */
            isMiniGameRun = false;
        }
    }

    /**
     * 获取广告开关
     */
    private void getAdSwitch() {
        ITXLog.d("请求休闲游戏开关接口");
        // Both string fields, switch and is_remove_ads, are read before either action runs. If
        // either is missing, the JSONException is printed and neither the shop nor the ad removal
        // happens.
        ITXAdAction.requestAdSwitch(new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if (code.equals("200")) {
                    try {
                        JSONObject dataJson = (JSONObject) result.get("data");
                        //是否开启商城
                        boolean isOpenOppoShop = dataJson.getString("switch").equals("1");
                        //是否开启去除广告
                        boolean isRemoveIBAd = dataJson.getString("is_remove_ads").equals("1");
                        ITXLog.d("是否开启商城：" + dataJson.getString("switch"));
                        ITXLog.d("是否去除广告：" + dataJson.getString("is_remove_ads"));
                        //开启商城
                        if (isOpenOppoShop) {
                            showWeb("http://h5.example/dialog/integral");
                        }
                        //去除广告
                        if (isRemoveIBAd) {
                            // Ad removal is saved both in preferences and in BGSession before the
                            // banner is taken down.
                            BGSPHelper.saveCustom(AD_OPPO_STATUS,"1");
                            BGSession.setIsRemoveIBAd(true);
                            ITXAdUnionSDK.removeBannerAd();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Posted to the main handler so that callers on any thread can show the web view.
     */
    public void showWeb(String url) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                BGWebview.getInstance().show(url, "screen");
            }
        });
    }


    /**
     * 小游戏内登录
     */
    public void miniGameLogin() {

        // A non-null result supplies elements 0 and 1 as the first two arguments of
        // requestTokenLogin. Null means nothing is stored and goes straight to account login.
        String[] user = BGSPHelper.loadToken();
        if (user != null) {
            BGLoginAction.requestTokenLogin(user[0], user[1], new BGSDKListener() {
                @Override
                public void onFinish(Map<String, Object> result, String code) {
                    // Success is judged by the result holding a BGLoginInfo under info, not by the
                    // code.
                    Object obj = result.get("info");
                    if (obj instanceof BGLoginInfo) {

                        //代表当前token登陆成功
                        BGSession.setLoginInfo((BGLoginInfo) obj);

                        //请求userInfo
                        requestUserInfo();
                        //登录成功
                        BGLog.e("小游戏------已完成静默登录01");
                    } else {
                        //请求失败。走账户请求
                        silenceLogin();
                    }
                }
            });
        } else {
            silenceLogin();
        }
    }

    private void requestUserInfo() {
        // Reads the login info from BGSession; both login paths store it just before calling this.
        BGLoginAction.requestUserInfo(BGSession.getLoginInfo().getUserId(),
                BGSession.getLoginInfo().getAuthorizeCode(), new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> result, String code) {
                        // Only a 200 response stores the user info and moves on to the ad switch;
                        // any other code ends the chain.
                        if (code.equals("200")) {
                            JSONObject data = (JSONObject) result.get("data");
                            BGSession.setUserInfo(data);

                            //请求广告开关
                            getAdSwitch();
                        }
                    }
                });
    }

    /**
     * 无token/token过期。走账号静默登录
     */
    private void silenceLogin() {
        // Only the first history entry is used, and only its first key and value: the key as user
        // name and the value as password. They are passed with is_md5 set to true.
        List<Map<String, String>> account_history = BGLoginInfoManager.loadAccountHistory();
        if (account_history.size() > 0) {
            String userNameOld = "" + account_history.get(0).keySet().toArray()[0];
            String passwordNameOld = "" + account_history.get(0).values().toArray()[0];
            requestLogin(userNameOld, passwordNameOld, true);

        } else {
            silenceReg();
        }
    }

    /**
     * 静默注册新帐号
     */
    private void silenceReg() {
        BGLoginAction.requestNewAccount(new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                // A registration that does not return 200 ends the login chain without a retry.
                if (code.equals("200")) {
                    String mAccount = (String) result.get("account");
                    String mPassword = (String) result.get("password");

                    //登录
                    requestLogin(mAccount, mPassword, false);
                }
            }
        });
    }

    /**
     * 主要用于处理账户登录
     *
     * @param user
     * @param pwd
     */
    private void requestLogin(String user, String pwd, boolean is_md5) {
        BGLoginAction.requestLogin(user, pwd, is_md5, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if (code.equals("200")) {
                    try {
                        // Any exception here, such as a missing or wrongly typed info entry, is
                        // swallowed, and the account image step below still runs.
                        BGLoginInfo loginInfo = (BGLoginInfo) result.get("info");
                        BGSession.setLoginInfo(loginInfo);
                        requestUserInfo();

                        // A first login is announced with the com.prisara.silencereg broadcast from
                        // the main activity.
                        if (loginInfo.isFirstLogin()) {
                            Intent intent = new Intent();
                            intent.setAction("com.prisara.silencereg");
                            BGSession.getMainActivity().sendBroadcast(intent);
                        }

                    } catch (Exception exception) {

                    }
                    // Only a newly registered account, where is_md5 is false, gets
                    // BGApkHelper.createAccountBitmap with its plain account and password.
                    if (!is_md5) {
                        BGApkHelper.createAccountBitmap(user, pwd);
                        BGLog.e("小游戏------已完成静默登录03");
                    }
                } else if (is_md5) {
                    // A failed login with a history account falls back to registering a new
                    // account; a failed one with a newly registered account ends the chain here.
                    silenceReg();
                }
            }
        });
    }

    /**
     * 小游戏配置
     */
    public static class MiniGameConfig implements Serializable {
        /**
         * Gson fills these fields from the mini_game_config JSON keys of the same names; keys that
         * are absent keep the defaults set here.
         */
        private int is_landscape = 0;


        private static final long serialVersionUID = 1L;
        private int is_show_mini_game = 0;
        private int is_show_mini_game_force = 0;
        private String url = "";
        private long duration = 0l;
        private String title = "";
        private String detail = "";
        private String confirm = "好的";


        public int getIs_landscape() {
            return is_landscape;
        }

        public void setIs_landscape(int is_landscape) {
            this.is_landscape = is_landscape;
        }

        public String getConfirm() {
            // A null or empty confirm from the server falls back to the default label.
            return TextUtils.isEmpty(confirm) ? "好的" : confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public MiniGameConfig() {
        }

        public int getIs_show_mini_game() {
            return is_show_mini_game;
        }


        public int getIs_show_mini_game_force() {
            return is_show_mini_game_force;
        }

        public void setIs_show_mini_game_force(int is_show_mini_game_force) {
            this.is_show_mini_game_force = is_show_mini_game_force;
        }

        public void setIs_show_mini_game(int is_show_mini_game) {
            this.is_show_mini_game = is_show_mini_game;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
