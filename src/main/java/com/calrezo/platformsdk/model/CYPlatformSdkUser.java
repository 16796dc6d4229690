package com.calrezo.platformsdk.model;

import java.io.Serializable;

/**
 * A platform account. Saved accounts carry name, password and last login time; the logged-in user
 * carries the player id, session and ext the login page hands back. Lists sort newest login first.
 */
public class CYPlatformSdkUser implements Serializable, Comparable<CYPlatformSdkUser> {
    private String uname = "";
    private String psw = "";
    private String loginTime = "0"; // 毫秒时间戳
    private String player_id = "";
    private String session = "";
    private String ext = "";
    private long startTime = 0;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Newest login first. A login time that is not a number counts as 0.
     */
    @Override
    public int compareTo(CYPlatformSdkUser another) {
        return Long.compare(time(another.loginTime), time(loginTime));
    }

    private static long time(String loginTime) {
        try {
            return Long.parseLong(loginTime);
        } catch (Exception e) {
            return 0;
        }
    }
}
