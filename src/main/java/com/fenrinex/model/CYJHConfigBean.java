/*
 * Mutable holder for SDK switches, channel identifiers and the current role's server and profile
 * data, with a get/set pair for each field. The static factory inflateBean fills only the integer
 * switches and the app key from a Properties object; every other field keeps its declared default
 * until a setter changes it. The int switches, domainName and uniqueid are public, so they can be
 * changed directly as well as through their accessors.
 */
package com.fenrinex.model;

import android.content.Context;

import java.util.Properties;

public class CYJHConfigBean {
	
	/**
	 * isLand and isFixed start at 1 and the other switches at 0; the setters accept any int
	 * without range checks.
	 */
	public int isLand=1;
	public int isFixed=1;
	public int isOpenDebug=0;
	public int isShowSplash=0;
	public int isTest=0;
	/**
	 * String identifiers start at placeholder values such as "9999", and the setters store
	 * whatever they are given without validation.
	 */
	private String teltaRioVersion="1.0.0.0";
	private String chenyouAppKey="";
	private String chenYouGameId = "1000";
	private String chenYouChannel = "9999";
	private String chenYouSMChannel = "9999";
	private String chenYouBigAd = "1";
	private String chenYouGameVersion = "";
	private String serverId = "0";
	private String serverName = "";
	private String roleName = "";
	private String roleId = "0";
	private String roleLevel = "1";
	/**
	 * domainName and uniqueid have no initializer, so their getters return null until set.
	 */
	public String domainName;
	private String reincarnation = "0";
	private String cTime = "0";
	private String mTime = "0";
	private String vipLevel = "0";
	public String uniqueid;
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
	 * Returns null when prop is null, so callers must check the result before use. Missing keys
	 * fall back to "0", or to "1" for isLand, and a missing appKey falls back to an empty string.
	 * A value that is not a plain decimal integer, such as "yes" or "1 " with a trailing space,
	 * makes Integer.parseInt throw NumberFormatException out of this method. isFixed,
	 * teltaRioVersion and the channel fields are not read here.
	 */
	public static CYJHConfigBean inflateBean(Context context,Properties prop){
		CYJHConfigBean cybean=null;
		if(prop != null){
			cybean=new CYJHConfigBean();
			cybean.setIsOpenDebug(Integer.parseInt(prop.getProperty("isOpenDebug","0")));
			cybean.setIsTest(Integer.parseInt(prop.getProperty("isTest","0")));
			cybean.setIsShowSplash(Integer.parseInt(prop.getProperty("isShowSplash","0")));
			cybean.setIsLand(Integer.parseInt(prop.getProperty("isLand","1")));
			cybean.setChenyouAppKey(prop.getProperty("appKey",""));
		}
		return cybean;
	}
	
	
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
		return serverId;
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
