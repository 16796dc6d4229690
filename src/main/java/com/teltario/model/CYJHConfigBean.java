/*
 * Holds two groups of settings as mutable public and private fields with plain getters and
 * setters. The first group is screen, debug, splash and test flags plus an app key, which
 * inflateBean reads from a Properties object. The second group is game, channel, server and role
 * strings with preset defaults that only the setters change. No setter checks its input, and
 * inflateBean sets only five fields, leaving the rest at their defaults.
 */
package com.teltario.model;

import android.content.Context;

import java.util.Properties;

public class CYJHConfigBean {
	/**
	 * Has no default and stays null unless setUniqueid is called, since inflateBean does not read
	 * a unique id.
	 */
	public String uniqueid;
	public int isLand = 1;//是否开启横屏 1横屏 0 竖屏
	/**
	 * Not set by inflateBean, so it stays 1 on inflated beans.
	 */
	public int isFixed = 1;//是否让屏幕常亮
	public int isOpenDebug = 0;//是否开启日志 0关闭 1打开 默认关闭日志
	public int isShowSplash=0;//是否显示闪屏
	public int isTest = 0;//是否开启测试模式 0不是测试模式 1测试模式
	/**
	 * Also null until setDomainName runs.
	 */
	public String domainName;//请求的域名名称
	
	public String getUniqueid() {
		return uniqueid;
	}
	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}
	public String getDomainName() {
		return domainName;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public int getIsLand() {
		return isLand;
	}
	public void setIsLand(int isLand) {
		this.isLand = isLand;
	}
	public int getIsFixed() {
		return isFixed;
	}
	public void setIsFixed(int isFixed) {
		this.isFixed = isFixed;
	}
	public int getIsOpenDebug() {
		return isOpenDebug;
	}
	public void setIsOpenDebug(int isOpenDebug) {
		this.isOpenDebug = isOpenDebug;
	}
	public int getIsShowSplash() {
		return isShowSplash;
	}
	public void setIsShowSplash(int isShowSplash) {
		this.isShowSplash = isShowSplash;
	}
	public int getIsTest() {
		return isTest;
	}
	public void setIsTest(int isTest) {
		this.isTest = isTest;
	}
	
	/**
	 * Returns null when prop is null; otherwise a fresh bean from five keys, each falling back to
	 * the field's own default when absent. Integer.parseInt does not trim, so a value like ' 1' or
	 * 'yes' throws NumberFormatException out of this method and no bean is returned.
	 */
	public static CYJHConfigBean inflateBean(Context context,
			Properties prop) {
		CYJHConfigBean bean = null;

			if (prop != null) {
				 bean = new CYJHConfigBean();

				bean.setIsOpenDebug(Integer
						.parseInt(prop.getProperty("isOpenDebug", "0")));

				bean.setIsTest(Integer.parseInt(prop.getProperty("isTest", "0")));

				bean.setIsShowSplash(Integer.parseInt(prop.getProperty("isShowSplash", "0")));
				
				// A missing isLand yields 1, matching the field default; e.g. an empty Properties
				// gives isLand 1 with the three other flags 0.
				bean.setIsLand(Integer.parseInt(prop.getProperty("isLand", "1")));
				
				// A missing appKey gives an empty string, the same as the field default.
				bean.setChenyouAppKey(prop.getProperty("appKey", ""));
			}
		
		return bean;
	}
	
	
	
	/**
	 * Default strings used until a setter overwrites them; inflateBean touches only chenyouAppKey
	 * among these.
	 */
	private String teltaRioVersion= "1.0.0.0";
	private String chenyouAppKey = "";
	private String chenYouGameId = "1000";
	private String chenYouChannel = "9999";
	private String chenYouSMChannel = "9999";
	private String chenYouBigAd = "1";
	
	private String chenYouGameVersion = "";
	
	/**
	 * Server and role values start as '0' ids, level '1' and empty names, so a bean read before
	 * any setter reports these values.
	 */
	private String serverId = "0";
	private String serverName = "";
	private String roleName = "";
	private String roleId = "0";
	private String roleLevel = "1";
	
	/**
	 * Also kept as strings, so callers do any numeric conversion themselves.
	 */
	private String reincarnation = "0";
	private String cTime = "0";
	private String mTime = "0";
	private String vipLevel = "0";
	
	public String getTeltaRioVersion() {
		return teltaRioVersion;
	}
	public void setTeltaRioVersion(String teltaRioVersion) {
		this.teltaRioVersion = teltaRioVersion;
	}
	public String getChenYouGameId() {
		return chenYouGameId;
	}
	public void setChenYouGameId(String chenYouGameId) {
		this.chenYouGameId = chenYouGameId;
	}
	public String getChenYouChannel() {
		return chenYouChannel;
	}
	public void setChenYouChannel(String chenYouChannel) {
		this.chenYouChannel = chenYouChannel;
	}
	public String getChenYouBigAd() {
		return chenYouBigAd;
	}
	public void setChenYouBigAd(String chenYouBigAd) {
		this.chenYouBigAd = chenYouBigAd;
	}
	public String getServerId() {
		return  serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public String getReincarnation() {
		return reincarnation;
	}
	public void setReincarnation(String reincarnation) {
		this.reincarnation = reincarnation;
	}
	public String getcTime() {
		return cTime;
	}
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	public String getmTime() {
		return mTime;
	}
	public void setmTime(String mTime) {
		this.mTime = mTime;
	}
	public String getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
	public String getChenyouAppKey() {
		return chenyouAppKey;
	}
	public void setChenyouAppKey(String chenyouAppKey) {
		this.chenyouAppKey = chenyouAppKey;
	}
	public String getChenYouGameVersion() {
		return chenYouGameVersion;
	}
	public void setChenYouGameVersion(String chenYouGameVersion) {
		this.chenYouGameVersion = chenYouGameVersion;
	}
	public String getChenYouSMChannel() {
		return chenYouSMChannel;
	}
	public void setChenYouSMChannel(String smChannel) {
		this.chenYouSMChannel = smChannel;
	}
	
	
	

}
