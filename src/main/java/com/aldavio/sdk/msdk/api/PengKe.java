/*
 * Adapts the game's Platform contract to the PKGameSDK channel SDK. initPlatform registers one
 * callback that turns channel init, login, pay and logout results into calls on stored listeners,
 * so loginPlatform, payPlatform and setBackToLoginListener must have stored them before the
 * matching result arrives. The lifecycle methods pass the same context to the channel SDK after
 * casting it to Activity, so that context must be an Activity. Role reports refresh the cached
 * role id that payments use, while pkUserInfo and channelSwitch together drive account switching.
 */
package com.aldavio.sdk.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selrivik.pksuper.protocol.request.PKPayInfo;
import com.selrivik.pksuper.protocol.request.PKReportRoleInfo;
import com.selrivik.pksuper.protocol.response.PkUserInfo;
import com.selrivik.pksuper.protocol.sdk.IPKGameCallBack;
import com.selrivik.pksuper.protocol.sdk.PKGameSDK;
import com.selrivik.pksuper.protocol.utils.PKLog;
import com.aldavio.sdk.msdk.api.callback.MLoginListener;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.app.GameUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PengKe extends Platform {
    private boolean isSwitchAccount = false;
    private boolean isFloatSwitchAccount = false;
    private SIMResultListener logoutListener;
    private boolean isIniting = false;
    private boolean isLogout = false;
    /**
     * Set by a successful channel logout and cleared by the next changeAccount, which then logs in
     * instead of logging out.
     */
    private boolean channelSwitch = false;
    private SIMResultListener exitListener;
    /**
     * The last role id that passed the check in submitRoleInfo; payPlatform prefers it over the
     * pay info's role id.
     */
    private String roleId;
    /**
     * The channel user from the latest LoginState callback, success or not; a successful logout
     * clears it, and changeAccount reuses it when set.
     */
    PkUserInfo pkUserInfo;

    public PengKe(Context context, InitParams initParams, SIMResultListener initListener) {
        super(context, initParams, initListener);
        LogUtil.w("PengKe：" + initParams.getGameName());
    }

    @Override
    protected void initPlatform() {

        // The channel SDK gets its onCreate before init, using the context cast to Activity.
        PKGameSDK.getInstance().onCreate((Activity) context);

        LogUtil.w( "appid："+initParams.getAppid());

        PKGameSDK.getInstance().init(context, new IPKGameCallBack() {
            @Override
            public void onInitState(int code, String msg) {
                PKLog.w("MainActivity onInitState ", "code : " + code + " msg : " + msg);
                // Only code 1 counts as initialised. It replays a pause, stop, restart, start and
                // resume sequence, then reports success. Any other code reports failure.
                if (code == PKGameSDK.INIT_SUCCESS) {

                    PKGameSDK.getInstance().onPause((Activity) context);
                    PKGameSDK.getInstance().onStop((Activity) context);
                    PKGameSDK.getInstance().onRestart((Activity) context);
                    PKGameSDK.getInstance().onStart((Activity) context);
                    PKGameSDK.getInstance().onResume((Activity) context);
                    initListener.onSuccess(new Bundle());
                } else {
                    initListener.onFail(code, msg);
                }
            }

            @Override
            public void LoginState(int code, PkUserInfo userInfo) {
                // Stored before the code check, so a failed login still replaces the held user.
                pkUserInfo = userInfo;
                if (code == PKGameSDK.LOGIN_SUCCESS) {
                    loginToServer(userInfo);

                } else {
                    // Login failures go to logoutListener, so setBackToLoginListener must have run
                    // before login is attempted.
                    logoutListener.onFail(-1, "登录失败");
                }
            }

            @Override
            public void onPayState(int code) {
                PKLog.w("MainActivity onPayState ", "code : " + code);
                // Only 2000 reports success; any other code reports failure with -1 to the
                // listener that payPlatform stored.
                if (code == 2000) {
                    payListener.onSuccess(new Bundle());
                } else {
                    payListener.onFail(-1, "支付失败");
                }

            }

            @Override
            public void onLogout(int code) {
                LogUtil.d("code:" + code);
                // Other codes are dropped without notifying any listener.
                if (code == PKGameSDK.LOGOUT_SUCCESS) {
                    pkUserInfo = null;
                    channelSwitch = true;
                    logoutListener.onSuccess(new Bundle());
                }
            }
        });
    }


    /**
     * Puts the channel user's publish id and token into a map under mem_id and user_token. It
     * converts the map with GameUtils.mapToJson and hands the string, with the current
     * loginListener, to loginSuccessCallback. runOnUiThread runs this at once when already on the
     * UI thread and queues it otherwise.
     */
    public void loginToServer(final PkUserInfo pkUserInfo) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("mem_id", pkUserInfo.getPublish_user_id());
                map.put("user_token", pkUserInfo.getCp_user_token());
                String userJson = GameUtils.mapToJson(map);
                // This MLoginListener ignores the member id and token it receives.
                loginSuccessCallback(context, userJson, loginListener, new MLoginListener() {
                    @Override
                    public void data(String memId, String token) {
                    }
                });
            }
        });

    }

    @Override
    protected void loginPlatform(SIMResultListener loginListener) {
        this.loginListener = loginListener;
        LogUtil.w("---------------->开始调用SDK的登录");
        // The outcome arrives later in LoginState.
        PKGameSDK.getInstance().login();
    }

    @Override
    public void changeAccount(Context context, final SIMResultListener loginListener) {
        super.changeAccount(context, loginListener);
        this.loginListener = loginListener;
        isSwitchAccount = true;
        LogUtil.d("isLogout:" + isLogout);
        // After a channel logout, start a fresh login if no user is held. A held user exists only
        // if LoginState ran after the logout, and it is reused once. Either way the next switch
        // asks the channel to log out again; its 3000 callback sets channelSwitch.
        if (channelSwitch) {
            if (pkUserInfo == null) {
                PKGameSDK.getInstance().login();
                channelSwitch = false;
            } else {
                loginToServer(pkUserInfo);
                channelSwitch = false;
            }
        } else {
            // The result comes through onLogout. On LOGOUT_SUCCESS it clears the user and notifies
            // logoutListener, and a later changeAccount then performs the login.
            PKGameSDK.getInstance().onGameLogout();
        }
    }

    @Override
    public void pay(Context context, MPayInfo mPayInfo, SIMResultListener payListener) {
        super.pay(context, mPayInfo, payListener);
    }

    @Override
    public void payPlatform(Context context, MPayInfo mPayInfo, String orderId, SIMResultListener payListener) {
        // Stored for onPayState, which reports the channel's pay result through it.
        this.payListener = payListener;
        String dRid = mPayInfo.getDrid() + "";
        String dRname = mPayInfo.getDrname() + "";
        String dSid = mPayInfo.getDsid();
        String dsname = mPayInfo.getDsname();
        String productId = mPayInfo.getDmoney() + "";
        String productName = mPayInfo.getProductName() + "";

        PKPayInfo info = new PKPayInfo();
        info.setAmount(mPayInfo.getDmoney());
        // Example: once submitRoleInfo has accepted roleId "1001", the order uses "1001". If no
        // role was accepted yet, it falls back to getDrid as text.
        info.setRole_id(!TextUtils.isEmpty(roleId)?roleId:dRid);
        // The game order id fills both the attach field and the CP order number.
        info.setAttach(mPayInfo.getMoid());
        info.setRole_name(dRname);
        info.setProduct_id(productId);
        info.setProduct_name(productName);
        info.setCp_order_sn(mPayInfo.getMoid());
        info.setZone_id(dSid);
        info.setZone_name(dsname);
        info.setRole_level(mPayInfo.getDrlevel());
        // The result arrives asynchronously in onPayState.
        PKGameSDK.getInstance().pay(context, info);

    }


    @Override
    public void showPersonalDialog(Context context) {
    }

    @Override
    public void showWebDialog(String url) {
    }

    @Override
    public void exit(Context context, SIMResultListener exitListener) {
        super.exit(context, exitListener);
    }
    @Override
    public void setContext(Context context) {

    }

    @Override
    public void onRestart() {
        // Each lifecycle hook runs the base handler first, then passes the event to the channel
        // SDK with the context cast to Activity.
        super.onRestart();
        PKGameSDK.getInstance().onRestart((Activity) context);

    }

    @Override
    public void onStart() {
        super.onStart();
        PKGameSDK.getInstance().onStart((Activity) context);
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.w("SUNYOUSDK--> onStop");
        PKGameSDK.getInstance().onStop((Activity) context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PKGameSDK.getInstance().onDestroy((Activity) context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        PKGameSDK.getInstance().onNewIntent((Activity) context, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PKGameSDK.getInstance().onActivityResult((Activity) context, requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.w("SUNYOUSDK--> onResume");


        PKGameSDK.getInstance().onResume((Activity) context);

    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.w("SUNYOUSDK--> onResume");

        PKGameSDK.getInstance().onPause((Activity) context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PKGameSDK.getInstance().onRequestPermissionsResult((Activity) context, requestCode, permissions, grantResults);
    }

    @Override
    public void setBackToLoginListener(SIMResultListener logoutListener) {
        super.setBackToLoginListener(logoutListener);

        // This class keeps its own reference because the channel callback reports both login
        // failures and logouts through it.
        this.logoutListener = logoutListener;
    }

    @Override
    public void setSwitchAccountListener(SIMResultListener switchAccountListener) {
        super.setSwitchAccountListener(switchAccountListener);

    }

    @Override
    public void enterGameInfo(final HashMap<String, String> roleInfo) {
        // Posted to the main looper, so the base call and the channel report run after this method
        // returns, even when it is called on the main thread.
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                PengKe.super.enterGameInfo(roleInfo);
                // The base handler runs first, then the same map is reported to the channel.
                submitRoleInfo(roleInfo);
            }
        });
    }

    @Override
    public void createRoleInfo(final HashMap<String, String> roleInfo) {
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                PengKe.super.createRoleInfo(roleInfo);
                submitRoleInfo(roleInfo);
            }
        });
    }

    @Override
    public void upgradeRoleInfo(final HashMap<String, String> roleInfo) {
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                PengKe.super.upgradeRoleInfo(roleInfo);
                submitRoleInfo(roleInfo);
            }
        });
    }

    /**
     * Maps the game's role keys roleId, serverId, serverName, roleName, roleLevel, vip and
     * partyName onto a channel role report, then submits it.
     */
    public void submitRoleInfo(HashMap<String, String> roleInfo) {
        // Only a role id that is sent to the channel is kept for later payments.
        String roleId = roleInfo.get("roleId");
        // Example: roleId "0" logs and returns, so nothing is sent and any earlier cached roleId
        // stays in use for payments.
        if (TextUtils.isEmpty(roleId) || "0".equals(roleId)) {
            LogUtil.w("roleId null or 0");
            return;
        }
        this.roleId = roleId;
        String zoneId = roleInfo.get("serverId");
        String zoneName = roleInfo.get("serverName");
        String roleName = roleInfo.get("roleName");
        String roleLevel = roleInfo.get("roleLevel");
        String roleVip = roleInfo.get("vip");
        String partyName = roleInfo.get("partyName");
        PKReportRoleInfo info = new PKReportRoleInfo();
        info.setRole_id(roleId);
        info.setRole_name(roleName);
        // Missing values fall back to level "1", vip "0" and the party text "null"; the balance is
        // always sent as "0.0".
        info.setRole_level(TextUtils.isEmpty(roleLevel)?"1":roleLevel);
        info.setZone_id(zoneId);
        info.setZone_name(zoneName);
        info.setBalance("0.0");
        info.setVip(TextUtils.isEmpty(roleVip)?"0":roleVip);
        info.setParty_name(TextUtils.isEmpty(partyName)?"null":partyName);

        PKGameSDK.getInstance().submitRoleInfo(context, info);
    }


    @Override
    public void fixRoleNameInfo(final HashMap<String, String> roleInfo) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only the base handler runs here; a rename sends no channel report.
                PengKe.super.fixRoleNameInfo(roleInfo);
            }
        });
    }

    public void runOnUIThread(Runnable runnable) {
        // A new Handler on the main looper is made for each call, and post always queues the
        // runnable rather than running it inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Reads the loginAgain key from the SIMmulti_info asset. A missing asset gives true, a missing
     * key counts as 0 and gives false, and only the value 1 gives true, so 2 gives false. A
     * non-numeric value throws NumberFormatException.
     */
    public static boolean getLoginAgain(Context context) {
        Properties multiInfo = readPropertites(context, "SIMmulti_info");
        if (multiInfo == null) {
            return true;
        } else {
            int loginAgain = Integer.parseInt(multiInfo.getProperty("loginAgain") == null ? "0"
                    : multiInfo.getProperty("loginAgain"));
            return loginAgain == 1;
        }
    }

    public static Properties readPropertites(Context context, String filename) {
        // try-with-resources closes the asset stream. Any IOException, including a missing asset,
        // returns null, so callers must check for it.
        try (InputStream in = context.getResources().getAssets().open(filename)) {
            Properties p = new Properties();
            p.load(in);
            return p;
        } catch (IOException e) {
            return null;
        }
    }
}
