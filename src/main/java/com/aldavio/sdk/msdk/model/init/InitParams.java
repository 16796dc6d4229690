package com.aldavio.sdk.msdk.model.init;

/**
 * Init settings: the app id, channel id and game name shipped in the assets.
 */
public class InitParams {
    private String appid;
    private String cchid;
    private String gameName;

    public InitParams(String appid, String cchid, String gameName) {
        this.appid = appid;
        this.cchid = cchid;
        this.gameName = gameName;
    }

    public String getAppid() {
        return appid;
    }

    public String getCchid() {
        return cchid;
    }

    public String getGameName() {
        return gameName;
    }
}
