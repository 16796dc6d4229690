/*
 * Names the keys used for payment parameters and keeps one process-wide server extension string.
 */
package com.fenrinex.model;

public class CYJHPayInfo {
	public final static String GAME_COIN = "gameNoin";//游戏币数量
	public final static String PART_NAME = "partName";//计费点名称
	public final static String SERVER_ID = "serverId";//服务器ID
	/**
	 * Static and shared: each setPayExtString call replaces the value for every reader in the
	 * process.
	 */
	private static String PayExtString = "";//服务端扩展字段
	public static String getPayExtString() {
		return PayExtString;
	}

	public static void setPayExtString(String payExtString) {
		PayExtString = payExtString;
	}

	public final static String GOOD_ID = "goodsId";
	public final static String GOOD_NAME = "goodName";
	public final static String GOOD_NUM = "goodsNum";
	public final static String GOOD_DEC = "goodDescribe";
	public final static String ROLE_ID = "roleId";
	public final static String ROLE_NAME = "roleName";
	public final static String ROLE_LEVEL = "roleLevel";
	public final static String ORDER_NO = "gameOrder";//游戏指定订单编号
	public final static String SERVER_NAME = "serverName";
	public final static String VIP = "vipLevel";
	public final static String MONEY = "money";
	public final static String GAME_NOTIFY_URL = "notifyUrl";//游戏回调URL
	public final static String TIMESIGN = "timeSign";
	public final static String TRANSMIGRATION = "transmigration";//重生
}
