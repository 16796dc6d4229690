/*
 * Only string constants: keys for role, server, VIP and signing values, plus four scene names,
 * with no state or behaviour.
 */
package com.teltario.model;

/**
 * @function 绑定游戏信息模型类
 * */

public class CYJHGameInfo {

	// 角色id
	public static final String ROLE_ID ="roleId";
	// 角色等级
	public static final String ROLE_LEVEL ="roleLevel";
	// 角色名字
	public static final String ROLE_NAME ="roleName";
	
	//创建角色时间
	public static final String ROLE_CTIME ="roleCTime";
	
	/**
	 * Its value is roleLevelMTime, not roleMTime, so code matching keys must use this exact
	 * string.
	 */
	public static final String ROLE_MTime = "roleLevelMTime";
	//服务器id
	public static final String SERVER_ID ="serverId";
	//服务器名称
	public static final String SERVER_NAME ="serverName";
	//玩家VIP等级。
	public static final String VIP_LEVEL ="vip";
	
	/**
	 * Same key string as CYJHPayInfo.TRANSMIGRATION.
	 */
	public static final String TRANSMIGRATION = "transmigration";
	
	//登陆游戏时参与其签名的字符串
		public static final String MD5_Sign ="md5Sign";
		//分区名称
		public static final String PART_NAME ="partName";
	
	// 回调情景 ：角色创建
	public static final String SCENE_CREATE_ROLEINFO ="createRoleInfo";
	//  回调情景 ：进入游戏
	public static final String SCENE_ENTER_GAMEVIEW ="enterGameView";
	//   回调情景 ：选区登陆
	public static final String SCENE_LOGIN_SERVER ="loginServer";
	//  回调情景 ：人物等级升级
	public static final String SCENE_POST_INFO_IN_GAME ="postRoleLevel";
	
	
}
