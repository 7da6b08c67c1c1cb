/*
 * Holds the server endpoint addresses the SDK calls, as compile-time string constants. Most API
 * paths are built by appending a path to DOMIN_WITH_VERSION, which itself extends DOMIN, so the
 * host and version prefix change in one place. The user-agreement page, the socket address and the
 * H5 dialog pages sit on separate hosts instead.
 */
package com.bg.sdk.common.http;

public class BGUrl {

    /**
     * Plain-HTTP page on its own host, not under DOMIN; BGUserAgreePopWindow falls back to it when
     * neither a third-party URL nor a channel-configured user_agree_url applies.
     */
    public static final String URL_USER_AGREEMENT = "http://www.vendor.example/static/privacy_common.html";

    /**
     * Because this is a compile-time constant, it and every value concatenated from it are inlined
     * into calling classes, so a change takes effect only where those classes are recompiled.
     */
    public static final String DOMIN = "https://sdk.vendor.example"; // 默认地址

    /**
     * Adds the API version segment; most endpoints below are this prefix plus a path, so the init
     * endpoint is DOMIN followed by "/v2/init/init".
     */
    public static final String DOMIN_WITH_VERSION = DOMIN + "/v2";

    public static final String BG_URL_INIT = DOMIN_WITH_VERSION + "/init/init"; // 初始化

    public static final String BG_URL_CHECK_VERSION = DOMIN_WITH_VERSION + "/util/checkVersion"; // 版本检测

    public static final String BG_URL_FORCE_UPDATE = DOMIN_WITH_VERSION + "/popup/forceUpgrade"; // 强更

    public static final String BG_URL_START = DOMIN_WITH_VERSION + "/device/start"; // 激活

    public static final String BG_URL_LOG = DOMIN_WITH_VERSION + "/report/log"; //日志上报
    public static final String BG_URL_REPORT_CONFIG = DOMIN_WITH_VERSION + "/report/config"; //上报配置

    public static final String BG_URL_LOGIN = DOMIN_WITH_VERSION + "/user/login"; // 登录
    public static final String BG_URL_FAST_ACCOUNT = DOMIN_WITH_VERSION + "/user/fastAccount"; // 快速账号登录
    public static final String BG_URL_SEND_CODE = DOMIN_WITH_VERSION + "/verify/send"; // 发送短信
    public static final String BG_URL_MINI_GAME = DOMIN_WITH_VERSION + "/util/miniGame"; // 快游戏列表
    public static final String BG_URL_REALNAME = DOMIN_WITH_VERSION + "/util/realNameSwitch"; // 实名认证开关
    public static final String BG_URL_AD_SWITCH = DOMIN_WITH_VERSION + "/casualGame/switch"; // 广告开关

    public static final String BG_URL_ORDER_STATUS = DOMIN_WITH_VERSION + "/payment/checkOrderStatus"; // 检查订单状态
    public static final String BG_URL_ROLE_CREATE = DOMIN_WITH_VERSION + "/report/roleCreate";
    public static final String BG_URL_ROLE_UPGRADE = DOMIN_WITH_VERSION + "/report/roleUpgrade";

    public static final String BG_URL_SMS_ALTER_PASSWORD = DOMIN_WITH_VERSION + "/user/modify"; // 短信修改密码
    public static final String BG_URL_USER_AGREEMENT = DOMIN_WITH_VERSION + "/h5/protocol"; // SDK用户协议

    public static final String BG_URL_PAY_SWH = DOMIN_WITH_VERSION + "/payment/swh"; // 支付开关

    public static final String BG_URL_PAY_CARD = DOMIN_WITH_VERSION + "/payment/payChooseInfo"; // 充值档位

    public static final String BG_URL_REPORT_ACTION = DOMIN_WITH_VERSION + "/report/actionLog"; // 数据埋点
    public static final String BG_URL_REPORT_CH = DOMIN_WITH_VERSION + "/report/channelLog"; // 渠道数据上报

    public static final String BG_URL_CHECK_AI = DOMIN_WITH_VERSION + "/user/checkAntiIndulgence"; // 防沉迷检测

    public static final String BG_URL_LOGIN_OUT = DOMIN_WITH_VERSION + "/user/loginOut"; //退出

    public static final String BG_URL_PHONE_LOGIN = DOMIN_WITH_VERSION + "/user/phone"; //取号
    public static final String BG_URL_PAY_ORDER = DOMIN_WITH_VERSION + "/payment/createOrder"; // 生成订单
    public static final String BG_URL_QUERY_USER_INFO = DOMIN_WITH_VERSION + "/user/getInfo"; // 账号判断
    public static final String BG_URL_QUICK_DATA = DOMIN_WITH_VERSION + "/report/quickData"; // 快游戏联运数据上报

    public static final String BG_URL_HOT_FIX = DOMIN_WITH_VERSION + "/util/hotUpdate"; // 热更新

    /**
     * WebSocket address on a separate host; unlike the HTTP endpoints it carries no version
     * segment.
     */
    public static final String BG_URL_SOCKET = "ws://ws.vendor.example"; //socket
    public static final String BG_URL_USER_FEEDBACK = DOMIN_WITH_VERSION + "/report/userFeedback"; // 用户反馈

    public static final String BG_URL_SHORTCUT = DOMIN_WITH_VERSION + "/util/quickApp"; // 创建快捷方式

    public static final String BG_URL_ROLE_ONLINE_TIME = DOMIN_WITH_VERSION + "/report/roleOnlineTime"; // 角色游戏时长上报

    public static final String BG_URL_ENTER_GAME = DOMIN_WITH_VERSION + "/report/roleEnterGame"; // 角色进入游戏上报

    // H5
    public static final String BG_URL_H5 = "http://tsdk_h5.vendor.example";

    /**
     * The two H5 dialog pages are paths on BG_URL_H5 rather than on DOMIN, so they follow that
     * host and have no version segment.
     */
    public static final String BG_URL_AD_COUPON = BG_URL_H5 + "/dialog/videoCoupon"; // 福利券
    public static final String BG_URL_AD_SHOP = BG_URL_H5 + "/dialog/integral"; // 福利商城

    /**
     * The only non-final field: it is empty by default and can be reassigned at runtime, but none
     * of the constants here are derived from it, so assigning it does not change their values.
     */
    public static String REPLACE_DOMIN = "";

}
