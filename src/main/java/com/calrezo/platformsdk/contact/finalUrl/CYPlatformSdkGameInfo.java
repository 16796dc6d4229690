/*
 * String names for reporting a player's role and server. The first four are scene values (login
 * server, enter game view, create role, role level up) and the rest are field keys of a report.
 */
package com.calrezo.platformsdk.contact.finalUrl;

/**
 * 游戏在线信息接口 提交信息
 */
public class CYPlatformSdkGameInfo {

  public static final String SCENE_LOGIN_SERVER = "loginServer";
  public static final String SCENE_ENTER_GAMEVIEW = "enterGameView";
  public static final String SCENE_CREATE_ROLEINFO = "createRoleInfo";
  public static final String SCENE_POST_ROLELEVEL = "postRoleLevel";

  public static final String TRANSMIGRATION = "transmigration";   // 转生等级
  public static final String PART_NAME = "partName";               // 角色职业
  public static final String VIP_LEVEL = "vip";
  public static final String SERVER_NAME = "serverName";
  /**
   * The payment key set spells the same fields differently ("server", "rolename", "roleid"), so
   * the two sets cannot be swapped.
   */
  public static final String SERVER_ID = "serverId";        // 区服ID
  public static final String ROLE_NAME = "roleName";
  public static final String ROLE_ID = "roleId";
  public static final String ROLE_LEVEL = "roleLevel";     // 角色等级
  public static final String ROLE_CTIME = "roleCTime";     // 创角时间，10位时间戳
  public static final String ROLE_MTime = "roleLevelMTime"; // 角色最后一次升级的时间戳
  public static final String MD5_Sign = "md5Sign"; // sign

}
