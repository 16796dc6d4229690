/*
 * Process-wide static slots for the current user's account, session, device and token strings; all
 * start empty and any code can reassign them.
 */
package com.fenrinex.model;

public class CYJHUserInfo {
	/**
	 * 用户账号
	 */
	public static String ChenYouUid = "";
	/**
	 * 游戏ssion
	 */
	public static String ChenYouSession = "";
	/**
	 * 设备OAID
	 */
	public static String ChenYouOAID = "";
	/**
	 * 用户token
	 */
	public static String ChenYouToken = "";
	public static String ChenYouS_C = "";
	public static String ChenYouS_P = "";
	public static String ChenYouS_L = "";
}
