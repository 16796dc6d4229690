/*
 * Holds constants shared across the SDK: the bundled properties file name, keys read from the
 * config bundle, and the result codes and bundle keys used in callbacks.
 */
package com.teltario.toolspublic;

public class CYJHContactStringFinal {
    /**
     * Name passed to readPropertites by both init and initConfig.
     */
    public static final String CONFIG_FILE = "ChenyouJHPlatformConfigPro";
    //  配置文件常量
    public static final String PLATFORM_CYJH_APPID = "ChenYouGameId"; //游戏的appid标识
    public static final String PLATFORM_CYJH_SDKVER = "TeltaRioVersion"; //sdk接口版本
    public static final String PLATFORM_CYJH_CHANNEL = "ChenYouYouChannel"; //渠道ID
    public static final String PLATFORM_CYJH_SMCHANNEL = "ChenYouYouSMChannel"; //SM渠道ID
    public static final String PLATFORM_CYJH_BIDAD = "ChenYouBigAd";
    public static final String PLATFORM_CYJH_GAME_VER = "ChenYouGameVersion"; //游戏安装包版本
    public static final String PLATFORM_CYJH_UNIQUEID = "ChenYouUniqueid"; //游戏唯一标识（不是游戏名称）
    public static final String PLATFORM_CYJH_SEND_INFO_DATA = "ChenYouSendInfoData"; //是否发送游戏内信息
    //    code
    public static final int PLATFORM_SUCCESS = 0;
    /**
     * Code that CYJHBaseCore passes to callbacks when called before a platform exists.
     */
    public static final int PLATFORM_FAIL = -1;


    /**
     * Bundle key under which that failure text is stored.
     */
    public static final String PLATFORM_ERROR_MESSAGE = "errorMessage";
    public static final String PLATFORM_MESSAGE = "Message";

    public static final String PLATFORM_USER_SESSION = "ChenYouPlatformSession";
    public static final String PLATFORM_USER_EXT = "ChenYouPlatformExt";
    public static final String PLATFORM_USER_UID = "ChenYouPlatformUid";

    public static final String PLATFORM_INIT_ISEXIT = "isExit";

    public static final String PLATFORM_IS_ADULT = "isAdult";

    public static final int singleLogin = 1;

    public static final int singleChangeAccount = 2;

}
