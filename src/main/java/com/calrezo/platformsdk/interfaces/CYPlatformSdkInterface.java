/*
 * Declares every call a game makes into the platform SDK: initialisation, login, float view,
 * payment, account switch, exit, logout, reporting, and the Android activity callbacks it must
 * pass on. CYPlatformSdkBaseOperation implements it as a facade, and it also forwards to a second
 * implementation of this interface held in its static sdkapi field, so the same contract serves
 * both layers.
 */
package com.calrezo.platformsdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

public interface CYPlatformSdkInterface {
    // 初始化
    public void initSuccess(final Context activity, final CYPlatformSdkPlatInitListener initListener);
    // 登陆
    public void login(final Context activity, final CYPlatformSdkPlatLoginListener loginListener);
    // 唤起悬浮窗
    public void showFloatView();
    // 隐藏悬浮窗
    public void hideFloatView();
    // 支付
    public void pay(final Context activity, final HashMap<String, String> orderInfo, final CYPlatformSdkPlatCommonListener commonListener);
    // 切换账号
    public void switchAccount(final Context activity, final CYPlatformSdkPlatLoginListener loginListener);
    // 退出游戏
    public void exitGame(final Context activity, final CYPlatformSdkPlatCommonListener commonListener);
    // 退出登陆
    public void loginOut(final Context activity, final CYPlatformSdkPlatCommonListener commonListener);
    // 对应activity的生命周期
    public void onStart();
    /**
     * These mirror the Activity lifecycle callbacks of the same names; the facade forwards each
     * one only after init has set sdkapi, so earlier calls are dropped.
     */
    public void onRestart();
    public void onResume();
    public void onPause();
    public void onStop();
    public void onDestroy();

    /**
     * These carry the arguments of the matching Activity callbacks unchanged, and the facade
     * guards them with the same sdkapi check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onNewIntent(Intent intent);
    public void onWindowFocusChanged(boolean hasFocus);
    public void onConfigurationChanged(Configuration newConfig);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    // 退出登陆回调
    public void loginOutCallBack(final Context activity);
    // 上报游戏信息
    public void RePortGameInfoToServer(final String parameStr, HashMap<String, String> params);
    // 上报游戏内信息
    public void RePortInGameInfoToServer(final String parameStr, HashMap<String, String> params, int permissionR);
}
