/*
 * Game-facing facade over a single platform object. initSDK reads the SIMGameConfig asset and
 * turns its appid, cchid and game_name entries into InitParams. It then asks the subclass's
 * getPlatform for the platform and starts it. The kept reference is the only state the other
 * methods share. Account and pay calls answer a missing platform with error code -1, while role
 * reports and lifecycle forwards skip silently, so the host activity may call its hooks before
 * init has run.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;
import android.content.Intent;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;
import java.util.Properties;

/**
 * SDK entry. initSDK builds the platform that getPlatform names and runs its init; every other
 * call goes to that platform. Calls made before initSDK have no platform: listeners get onFail,
 * the rest is dropped.
 */
public abstract class BaseFTGameApi {
    /** Asset with the app id, channel id and game name of this SDK. */
    private static final String CONFIG_FILE = "SIMGameConfig";
    /**
     * Null until initSDK assigns it; calling initSDK again replaces it with a newly built
     * platform.
     */
    private SIMGameSDKInterface platform;

    /**
     * Subclass hook that chooses the concrete platform; the result must extend Platform, because
     * initSDK casts it in order to call initPlatform.
     */
    public abstract SIMGameSDKInterface getPlatform(Context context, InitParams initParams, SIMResultListener initListener);

    public void initSDK(Context context, String appKey, SIMResultListener initListener) {
        // Missing keys fall back to empty strings, so InitParams gets "" rather than null for any
        // id the asset leaves out.
        Properties config = PengKe.readPropertites(context, CONFIG_FILE);
        InitParams initParams = new InitParams(config.getProperty("appid", ""),
                config.getProperty("cchid", ""), config.getProperty("game_name", ""));
        // The field is assigned before initPlatform runs, so anything triggered during init that
        // reaches login or pay already finds the platform.
        platform = getPlatform(context, initParams, initListener);
        ((Platform) platform).initPlatform();
    }

    public void login(Context context, SIMResultListener loginListener) {
        if (platform == null) {
            // -1 is the code this class uses for every call made before initSDK; the message says
            // the SDK is not initialised.
            loginListener.onFail(-1, "SDK未初始化");
            return;
        }
        platform.login(context, loginListener);
    }

    public void changeAccount(Context context, SIMResultListener loginListener) {
        if (platform == null) {
            loginListener.onFail(-1, "SDK未初始化");
            return;
        }
        platform.changeAccount(context, loginListener);
    }

    public void pay(Context context, MPayInfo mPayInfo, SIMResultListener payListener) {
        if (platform == null) {
            payListener.onFail(-1, "SDK未初始化");
            return;
        }
        platform.pay(context, mPayInfo, payListener);
    }

    public void exit(Context context, SIMResultListener exitListener) {
        if (platform == null) {
            exitListener.onFail(-1, "SDK未初始化");
            return;
        }
        platform.exit(context, exitListener);
    }

    /**
     * There is no error path here: without a platform the listener is dropped and not kept for
     * later, so call this after initSDK.
     */
    public void setBackToLoginListener(SIMResultListener logoutListener) {
        if (platform != null) {
            platform.setBackToLoginListener(logoutListener);
        }
    }

    public void createRoleInfo(HashMap<String, String> roleInfo) {
        if (platform != null) {
            platform.createRoleInfo(roleInfo);
        }
    }

    public void enterGameInfo(HashMap<String, String> roleInfo) {
        if (platform != null) {
            platform.enterGameInfo(roleInfo);
        }
    }

    public void upgradeRoleInfo(HashMap<String, String> roleInfo) {
        if (platform != null) {
            platform.upgradeRoleInfo(roleInfo);
        }
    }

    /**
     * Lifecycle forwards are no-ops until initSDK has set the platform.
     */
    public void onStart() {
        if (platform != null) {
            platform.onStart();
        }
    }

    public void onRestart() {
        if (platform != null) {
            platform.onRestart();
        }
    }

    public void onResume() {
        if (platform != null) {
            platform.onResume();
        }
    }

    public void onPause() {
        if (platform != null) {
            platform.onPause();
        }
    }

    public void onStop() {
        if (platform != null) {
            platform.onStop();
        }
    }

    public void onDestroy() {
        if (platform != null) {
            platform.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (platform != null) {
            platform.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (platform != null) {
            platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
