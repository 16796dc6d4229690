/*
 * Holds SDK settings: debug and test switches and an app key read from a properties file, plus
 * platform version, game id, channel, bigAd and domain values set by the facade's config callback,
 * and server and role fields with placeholder defaults such as "0" or "". inflateBean builds it.
 * CYPlatformSdkBaseOperation keeps the result in a static field and overwrites five values right
 * after creation. All fields except the two int switches are strings.
 */
package com.calrezo.platformsdk.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Properties;

public class CYPlatformSdkConfigBean implements Serializable {
    /**
     * sendLog reads this field on every call, and only the value 1 turns logging on; any other
     * number leaves it off.
     */
    public int isOpenDebug = 0; // 0关 1开
    public int isTest = 0; // 1开启测试功能
    /**
     * No default, so it stays null until the facade's config success callback sets it.
     */
    public String domainName; // - 域名配置
    /**
     * In the init flow, this and the next three defaults are replaced by the config operation's
     * Bundle values, whose own fallbacks are "1.0.0", "00000", "00000" and "0".
     */
    private String teltaRioVersion = "1.0.0.0"; // - 塵遊平台 sdk 版本号
    private String chenyouAppKey = ""; // 塵遊 appKey
    private String chenYouGameId = "1000"; // 塵遊 遊戲id
    private String chenYouChannel = "9999"; // 塵遊 渠道id
    private String chenYouBigAd = "1"; // 塵遊 bigAd
    /**
     * Server and role fields change only through their setters; inflateBean never touches them.
     */
    private String serverId = "0"; // 遊戲 服務器id
    private String serverName = ""; // 遊戲 服務器名稱
    private String roleName = ""; // 遊戲 角色名
    private String roleId = "0"; // 遊戲 角色id
    private String roleLevel = "1"; // 遊戲 角色等級
    private String reincarnation = "0"; // 遊戲 角色轉生次數 沒有為0
    private String cTime = "0"; // 遊戲 角色创建时间
    private String mTime = "0"; // 遊戲 角色修改时间
    private String vipLevel = "0"; // 遊戲 vip等級，沒有為0

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String dn) {
        domainName = dn;
    }

    public int getIsOpenDebug() {
        return isOpenDebug;
    }

    /**
     * When this bean is the facade's initConfigBean, the new value applies from the next sendLog
     * call.
     */
    public void setIsOpenDebug(int debug) {
        isOpenDebug = debug;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int test) {
        isTest = test;
    }

    /**
     * Returns null when properties is null, so callers must check the result. Otherwise it reads
     * isOpenDebug and isTest as integers, each defaulting to 0, and appKey as a string defaulting
     * to empty. The context parameter is not read. A non-integer value such as isOpenDebug=yes
     * makes Integer.parseInt throw NumberFormatException out of this method.
     */
    public static CYPlatformSdkConfigBean inflateBean(Context context,Properties properties) {
        CYPlatformSdkConfigBean configBean = null;
        if (properties != null) {
            configBean = new CYPlatformSdkConfigBean();
            configBean.setIsOpenDebug(Integer.parseInt(properties.getProperty("isOpenDebug", "0")));
            configBean.setIsTest(Integer.parseInt(properties.getProperty("isTest", "0")));
            // Only these three properties are read; all other fields keep their declared defaults.
            configBean.setChenyouAppKey(properties.getProperty("appKey", ""));
        }
        return configBean;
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

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order, with the two int switches first.
        return "CYPlatformSdkConfigBean [isOpenDebug=" + isOpenDebug + ", isTest=" + isTest + ", domainName=" + domainName + ", teltaRioVersion=" + teltaRioVersion + ", chenyouAppKey=" + chenyouAppKey + ", chenYouGameId=" + chenYouGameId + ", chenYouChannel=" + chenYouChannel + ", chenYouBigAd=" + chenYouBigAd + ", serverId=" + serverId + ", serverName=" + serverName + ", roleName=" + roleName + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", reincarnation=" + reincarnation + ", cTime=" + cTime + ", mTime=" + mTime + ", vipLevel=" + vipLevel + "]";
    }


}
