/*
 * Holds string key constants together with mutable static fields shared by the whole process: the
 * current user, the SDK config, a live-pull model, a user-center URL, an OAID value and an
 * entered-game flag. Nothing here synchronizes access, so each reader sees whatever value was last
 * assigned.
 */
package com.calrezo.platformsdk.contact.finalUrl;

import com.calrezo.platformsdk.model.CYPlatFormLivePullModel;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;

/**
 * Static fields here are process-wide state shared across the SDK. The float view's click handler
 * reads user and isEnterGame together.
 */
public class CYPlatformSdkContactFinalString {

  /**
   * Unlike the keys below this one is not final, so any code can replace it at runtime.
   */
  public static String CONFIG_FILE = "CalrezoPlatformSdkGameConfig";
  public static final String PLATFORM_HOOYOU_SDKVER = "TeltaRioVersion";
  public static final String PLATFORM_HOOYOU_APPID = "ChenYouGameId";
  public static final String PLATFORM_HOOYOU_CHANNEL = "ChenYouYouChannel";
  public static final String PLATFORM_HOOYOU_KPID = "ChenYouKpId";
  public static final String PLATFORM_HOOYOU_SEND_INFO_DATA =
      "ChenYouSendInfoData";  //这里是用来存储提交角色信息的字符串
  /**
   * Null until something assigns a user; while it is null, the float view's hide message leaves
   * the view visible.
   */
  public static CYPlatformSdkUser user = null;

  public static final int singleLogin = 1;   //单机游戏
  public static final int singleChangeAccount = 2;

  public static final String PLATFORM_HOOYOU_BIDAD = "ChenYouBigAd";
  public static final String PLATFORM_HOOYOU_SMALLAD = "ChenYouSmallAd";

  public static CYPlatformSdkConfigBean configBean = null;   //sdk 的配置

  public static final String PLATFORM_USER_UID = "ChenYouPlatformUid";
  public static final String PLATFORM_USER_ACCOUNT = "ChenYouPlatformAccount";
  public static final String PLATFORM_USER_TOKEN = "ChenYouPlatformToken";

  public static final String PLATFORM_ERROR_MESSAGE = "errorMessage";
  public static final String PLATFORM_MESSAGE = "Message";
  public static final String PLATFORM_IS_ADULT = "isAdult";
  public static String userCenterUrl = "";
  public static String ChenYouOAID = "";

  // 直播
  public static CYPlatFormLivePullModel livePullModel;

  /**
   * While this is false, a float-view click only shows a short toast.
   */
  public static boolean isEnterGame = false;   // 是否进入游戏
}
