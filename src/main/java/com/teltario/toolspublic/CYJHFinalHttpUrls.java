package com.teltario.toolspublic;

/**
 * 调用接口的地址集合
 */
public class CYJHFinalHttpUrls {
    /**
     * 登陆接口
     */
    public static final String CY_URL_LOGIN_VERIFY = "/android/usdk/login";
    /**
     * 创建订单接口
     */
    public static final String CY_URL_MAKE_ORDER = "/android/usdk/makeOrder";
    /**
     * 更新接口
     */
    public static final String CY_URL_LOGIN_UPDATE = "/android/usdk/update";
    /**
     * 选服
     */
    public static final String CY_URL_SELECT_SERVER = "/android/usdk/selectServer";

    /**
     * 获取渠道游戏信息
     */
    public static final String CY_URL_UPLOAD_ICON = "/android/usdk/getChannelGameInfo";

    /**
     * 创建角色
     */
    public static final String CY_URL_CREATE_ROLE = "/android/usdk/createRole";

    /**
     * 上传游戏信息
     */
    public static final String CY_URL_GAME_PORT = "/android/usdk/gameReport";

    /**
     * 上传激活
     */
    public static final String CY_URL_ACTIVE = "/android/usdk/active";

    /**
     * 进入游戏
     */
    public static final String CY_URL_ENTER_GAME = "/android/usdk/enterGame";


}
