/*
 * String keys for order, goods, money, role and server values, plus one mutable static extension
 * string shared across the process.
 */
package com.teltario.model;

/**
 * @function 支付信息模型类
 * */

public class CYJHPayInfo {

	// 订单号
	public static final String ORDER_NO = "gameOrder";
	// 商品名
	public static final String GOOD_NAME = "goodName";
	// 商品id
	public static final String GOOD_ID = "goodsId";
	// 商品描述
	public static final String GOOD_DEC = "goodDescribe";

	// 商品数量
	public static final String GOOD_NUM = "goodsNum";

	// 商品金额
	public static final String MONEY = "money";

	// 游戏币
	public static final String GAME_COIN = "gameNoin";

	// 玩家id
	public static final String ROLE_ID = "roleId";
	// 玩家名字
	public static final String ROLE_NAME = "roleName";
	// 玩家vip等级
	public static final String VIP = "vipLevel";

	// 人物等级
	public static final String ROLE_LEVEL = "roleLevel";

	/**
	 * Several keys equal the CYJHGameInfo ones, but the VIP key here is vipLevel where
	 * CYJHGameInfo uses vip.
	 */
	public static final String PART_NAME ="partName";
	
	public static final String SERVER_ID ="serverId";
	//服务器名称
	public static final String SERVER_NAME ="serverName";
	
	public static final String TRANSMIGRATION = "transmigration";
	
	// 游戏服务器通知地址
	public static final String GAME_NOTIFY_URL = "notifyUrl";
	
	public static final String TIMESIGN = "timeSign";
	
	//支付的扩展字段
	public static final String PEXT = "pext";
	
	/**
	 * Starts empty; each setPayExtString call replaces it for every later reader, with no
	 * synchronization, so the last writer wins.
	 */
	private static String PayExtString="";
	
	public static String getPayExtString() {
		return PayExtString;
	}
	public static void setPayExtString(String payExtString) {
		PayExtString = payExtString;
	}
	
	

}
