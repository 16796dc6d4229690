/*
 * Four mutable static strings, empty until assigned, shared by all code in the process.
 */
package com.teltario.model;

/**
 * @function 用户信息模型类
 * */

public class CYJHUserInfo {

    public static String ChenYouUid = "";
	public static String ChenYouSession = "";
	public static String ChenYouOAID = "";
    public static String ChenYouToken = "";
}
