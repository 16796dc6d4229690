/*
 * Shared base for the platforms that BaseFTGameApi.getPlatform builds. A subclass supplies
 * initPlatform, loginPlatform and payPlatform plus the dialog and context hooks. This class routes
 * the interface's login and pay to them and confirms exit at once. It turns account switching,
 * role reports and every lifecycle callback into logging or nothing. The constructor's context,
 * init settings and init listener are the state subclasses build on, and loginSuccessCallback
 * converts a platform's user JSON into the game's login bundle.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldavio.sdk.msdk.api.callback.MLoginListener;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of a platform. Subclasses run the platform's own init, login and pay; this class keeps the
 * listeners and turns a platform login into the bundle the game reads.
 */
public abstract class Platform implements SIMGameSDKInterface {
    /**
     * Set by the constructor from the values getPlatform received; protected so subclasses can
     * read them.
     */
    protected Context context;
    protected InitParams initParams;
    protected SIMResultListener initListener;
    protected SIMResultListener loginListener;
    protected SIMResultListener payListener;

    public Platform(Context context, InitParams initParams, SIMResultListener initListener) {
        this.context = context;
        this.initParams = initParams;
        this.initListener = initListener;
    }

    /**
     * Called by BaseFTGameApi.initSDK right after construction; this class never calls
     * initListener itself, so reporting init is up to the subclass.
     */
    protected abstract void initPlatform();

    protected abstract void loginPlatform(SIMResultListener loginListener);

    public abstract void payPlatform(Context context, MPayInfo mPayInfo, String orderId, SIMResultListener payListener);

    public abstract void showPersonalDialog(Context context);

    public abstract void showWebDialog(String url);

    public abstract void setContext(Context context);

    @Override
    public void login(Context context, SIMResultListener loginListener) {
        // The context argument is dropped here; loginPlatform only receives the listener.
        loginPlatform(loginListener);
    }

    @Override
    public void changeAccount(Context context, SIMResultListener loginListener) {
        // Only logs: at this level the listener gets neither onSuccess nor onFail.
        LogUtil.d("changeAccount");
    }

    /**
     * This layer has no order server of its own: the game's order id (doid) is the order id
     * (moid) handed to payPlatform.
     */
    @Override
    public void pay(Context context, MPayInfo mPayInfo, SIMResultListener payListener) {
        // Overwrites any moid the caller set; for example doid "A100" reaches payPlatform as both
        // the info's moid and the orderId argument.
        mPayInfo.setMoid(mPayInfo.getDoid());
        payPlatform(context, mPayInfo, mPayInfo.getMoid(), payListener);
    }

    @Override
    public void exit(Context context, SIMResultListener exitListener) {
        // Exit is confirmed at once with an empty bundle; no dialog is shown at this level.
        exitListener.onSuccess(new Bundle());
    }

    /**
     * Reads {"mem_id", "user_token"} and hands loginListener login_token and mem_id from it, with
     * the app id and channel id of the init settings.
     */
    protected void loginSuccessCallback(Context context, String userJson, SIMResultListener loginListener, MLoginListener mLoginListener) {
        try {
            // Only unparseable text throws here; optString returns "" for missing keys, so a
            // response without user_token still succeeds with login_token "".
            JSONObject user = new JSONObject(userJson);
            Bundle bundle = new Bundle();
            bundle.putString("login_token", user.optString("user_token"));
            bundle.putString("mem_id", user.optString("mem_id"));
            bundle.putString("appid", initParams.getAppid());
            bundle.putString("cchid", initParams.getCchid());
            // The extra listener hears the ids before the game's listener gets the bundle.
            mLoginListener.data(user.optString("mem_id"), user.optString("user_token"));
            loginListener.onSuccess(bundle);
        } catch (JSONException e) {
            // Failures use code -1 with the message "login failed"; mLoginListener is not told.
            loginListener.onFail(-1, "登录失败");
        }
    }

    @Override
    public void setBackToLoginListener(SIMResultListener logoutListener) {
        LogUtil.d("setBackToLoginListener");
    }

    public void setSwitchAccountListener(SIMResultListener switchAccountListener) {
        LogUtil.d("setSwitchAccountListener");
    }

    @Override
    public void createRoleInfo(HashMap<String, String> roleInfo) {
        LogUtil.d("createRoleInfo:" + roleInfo);
    }

    @Override
    public void enterGameInfo(HashMap<String, String> roleInfo) {
        LogUtil.d("enterGameInfo:" + roleInfo);
    }

    @Override
    public void upgradeRoleInfo(HashMap<String, String> roleInfo) {
        LogUtil.d("upgradeRoleInfo:" + roleInfo);
    }

    public void fixRoleNameInfo(HashMap<String, String> roleInfo) {
        LogUtil.d("fixRoleNameInfo:" + roleInfo);
    }

    /**
     * Empty lifecycle hooks that subclasses may override.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
