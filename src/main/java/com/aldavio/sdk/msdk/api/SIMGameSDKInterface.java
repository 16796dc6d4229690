/*
 * Contract between BaseFTGameApi and the active platform. Account and pay calls report through a
 * SIMResultListener, role calls pass the game's role data as string maps, and the remaining
 * methods mirror the host activity's lifecycle callbacks so the platform can follow them.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;
import android.content.Intent;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

/**
 * The calls the SDK entry hands to its platform.
 */
public interface SIMGameSDKInterface {
    void login(Context context, SIMResultListener loginListener);

    void changeAccount(Context context, SIMResultListener loginListener);

    void pay(Context context, MPayInfo mPayInfo, SIMResultListener payListener);

    void exit(Context context, SIMResultListener exitListener);

    void setBackToLoginListener(SIMResultListener logoutListener);

    /**
     * The role map is passed as the game built it; Platform only logs it.
     */
    void createRoleInfo(HashMap<String, String> roleInfo);

    void enterGameInfo(HashMap<String, String> roleInfo);

    void upgradeRoleInfo(HashMap<String, String> roleInfo);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
