/*
 * Implements the platform SDK interface and sits between the game and the login web view, the H5
 * payment page, the float-view manager and the shared static state in
 * CYPlatformSdkContactFinalString (user, isEnterGame, configBean). initSuccess must run first: it
 * sets the flag that login and switchAccount check, and it stores the listener that
 * loginOutCallBack later uses. Login, switch account and pay each throttle repeat calls by 1500
 * ms, using their own timestamps. pay keeps its listener so that onActivityResult can report the
 * outcome once the payment activity returns. The remaining Activity lifecycle callbacks are
 * forwarded here, and the role-report methods copy game role data into configBean.
 */
package com.calrezo.platformsdk.operation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.floatview.CYPlatformSdkFloatViewManager;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkInterface;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.calrezo.platformsdk.tool.CYPlatformAccountTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkNetUtil;
import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;
import com.calrezo.platformsdk.tool.CYPlatformSdkSPTools;
import com.calrezo.platformsdk.tool.CYPlatrormSdkGrantDelegate;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkH5UpdateActivity;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.teltario.http.core.CYJHRequestCallBack;
import com.fenrinex.http.core.CYJHRequestManager;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CYPlatformSdkOperatClass implements CYPlatformSdkInterface {

    /**
     * Static, so every instance shares the one Context last passed to the constructor; the
     * float-view, onDestroy and onWindowFocusChanged paths use it, and some of them cast it to
     * Activity.
     */
    protected static Context context;
    private CYJHRequestManager requestManager = null;
    /**
     * Time of the last login that got past the init and network checks; a later login within 1500
     * ms of it is dropped.
     */
    private long mLastLoginTime = 0;
    private long mLastChangeAccountTime = 0;//切换账号
    private long mLastPayTime = 0;//支付
    /**
     * Set by pay and read by onActivityResult when the payment page returns, so it holds the
     * listener of the most recent pay call.
     */
    private CYPlatformSdkPlatCommonListener payListener;
    /**
     * Set only in initSuccess; loginOutCallBack calls it, so that method relies on initSuccess
     * having run.
     */
    private CYPlatformSdkPlatInitListener initListener;
    private ServiceConnection mServiceConnection;
    /**
     * Set by loginOut and never cleared here, so after one logout every later login also opens the
     * login view in switch-account mode.
     */
    private boolean isLogout = false;
    /**
     * Gate for login and switchAccount; while false they fail at once with code -1.
     */
    private boolean isInitSuccess = false;
    public CYPlatformSdkConfigBean configBean;
    /**
     * Builds the request manager from the given context; the same context also replaces the shared
     * static field.
     */
    public CYPlatformSdkOperatClass(Context cxt, CYPlatformSdkConfigBean bean) {
        context = cxt;
        configBean = bean;
        requestManager = new CYJHRequestManager(context);
    }

    /**
     * Marks init as done and reports success with an empty Bundle.
     */
    @Override
    public void initSuccess(Context context, CYPlatformSdkPlatInitListener platformInitListener) {
        initListener = platformInitListener;
        isInitSuccess = true;
        platformInitListener.onSuccess(new Bundle());//初始化步骤全部结束
    }
    public void destroy() {
    }

    /**
     * Runs the checks in this order: throttle, init flag, network. Only then is the timestamp
     * recorded, so failed attempts do not start the 1500 ms window. For example, with a successful
     * login at t=10000 ms, a call at t=11000 ms gives 1000 < 1500, so it is only logged and
     * returns without calling the listener.
     */
    @Override
    public void login(final Context context, final CYPlatformSdkPlatLoginListener listener) {
        // 仅当渠道初始化完成之后才能调用渠道的登录接口
        //防止频繁操作
        if (System.currentTimeMillis() - mLastLoginTime < 1500) {
            CYPlatformSdkBaseOperation.sendLog("请不要频繁调用登录接口");
            return;
        }
        if (!isInitSuccess) {
            listener.onFailture(-1, "登陆失败");
            return;
        }

        // No network: the listener gets -1 and the user also sees a toast.
        if (!CYPlatformSdkNetUtil.hasNet(context)) {
            listener.onFailture(-1, "登陆失败");
            Toast.makeText(context, "网络无连接，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        mLastLoginTime = System.currentTimeMillis();
        //初始化变量
        CYPlatformSdkContactFinalString.isEnterGame = false;
        //加载游戏的验证界面，先判断用户是否同意存储授权

        int result = 0;
        // result starts at 0, which equals PackageManager.PERMISSION_GRANTED, so if the check
        // throws, the flow treats the permission as granted.
        try {
            result = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The context is cast to Activity, so it must be one. Granted or denied, the flow goes on
        // to the login view with type 1; a denial only adds a long toast.
        if (result != PackageManager.PERMISSION_GRANTED) {//判断用户是否允许该权限，如果没允许
            new CYPlatrormSdkGrantDelegate().checkPermission((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new CYPlatrormSdkGrantDelegate.Callback() {
                @Override
                public void onGranted() {
                    //准许授权,进行下一步
                    loginView(context, listener, 1);
                }

                @Override
                public void onGrantDeny() {
                    Toast.makeText(context, "为保证用户信息不遗忘丢失，请您开启游戏应用设置里的\"存储\"权限", Toast.LENGTH_LONG).show();
                    loginView(context, listener, 1);
                }
            });
        } else {
            //用户允许该权限
            loginView(context, listener, 1);
        }
    }

    /**
     * Builds the saved-account list and shows the login web view. type 2 (from switchAccount) or a
     * prior logout selects switch-account mode; otherwise it uses normal login mode.
     */
    private void loginView(Context context, CYPlatformSdkPlatLoginListener loginListener, int type){
        List<CYPlatformSdkUser> userList;
        // With storage permission, the SharedPreferences list and the file list are passed to
        // setSpAccountToLocalFile, whose result is shown. Without it, only the SharedPreferences
        // list is used.
        if (CYPlatformSdkRToolClass.checkStoragePermission(context)) {
            List<CYPlatformSdkUser> spList = CYPlatformSdkSPTools.getUserToList(context);
            List<CYPlatformSdkUser> localList = CYPlatformAccountTools.getAccountFromFile(context);
            //本地账号
            userList = CYPlatformAccountTools.setSpAccountToLocalFile(context, localList, spList);
        } else {
            userList =  CYPlatformSdkSPTools.getUserToList(context);
        }
        //展示登录页面
        if (2 == type || isLogout) {
            CYPlatformSdkLoginWebView loginWebView = new CYPlatformSdkLoginWebView(context, loginListener, configBean, userList, true);
            loginWebView.show();
        } else {
            //alterUser =false 是登录  true 是切换账号
            CYPlatformSdkLoginWebView loginWebView = new CYPlatformSdkLoginWebView(context, loginListener, configBean, userList, false);
            loginWebView.show();
        }
    }

    /**
     * Same check order as login, with its own timestamp. Unlike login, it clears isEnterGame
     * before the throttle check, so even a dropped call resets it.
     */
    @Override
    public void switchAccount(final Context context, final CYPlatformSdkPlatLoginListener listener) {
        // 仅当渠道初始化完成之后才能调用渠道SDK的切换账号接口
        //防止频繁操作
        CYPlatformSdkContactFinalString.isEnterGame = false;//切换账号
        if (System.currentTimeMillis() - mLastChangeAccountTime < 1500) {
            CYPlatformSdkBaseOperation.sendLog("请不要频繁切换账号接口");
            return;
        }
        //判断初始化是否成功
        if (!isInitSuccess) {
            listener.onFailture(-1, "切换账号失败");
            return;
        }
        if (!CYPlatformSdkNetUtil.hasNet(context)) {
            Toast.makeText(context, "网络无连接，请检查网络！", Toast.LENGTH_SHORT).show();
            listener.onFailture(-1, "切换账号失败");
            return;
        }
        // The current user is cleared only after the throttle, init and network checks pass, so a
        // failed switch keeps the signed-in user.
        mLastChangeAccountTime = System.currentTimeMillis();

        CYPlatformSdkBaseOperation.sendLog("切换账号");
        CYPlatformSdkContactFinalString.user = null;
        //加载游戏的验证界面，先判断用户是否同意存储授权

        int result = 0;
        try {
            result = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches of the permission result continue with type 2, which makes loginView open
        // in switch-account mode.
        if (result != PackageManager.PERMISSION_GRANTED) {//判断用户是否允许该权限，如果没允许
            new CYPlatrormSdkGrantDelegate().checkPermission((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new CYPlatrormSdkGrantDelegate.Callback() {
                @Override
                public void onGranted() {
                    //准许授权,进行下一步
                    loginView(context, listener,2);
                }

                @Override
                public void onGrantDeny() {
                    Toast.makeText(context, "为保证用户信息不遗忘丢失，请您开启游戏应用设置里的\"存储\"权限", Toast.LENGTH_LONG).show();
                    loginView(context, listener,2);
                }
            });
        } else {
            loginView(context, listener,2);
        }
    }

    /**
     * Throttled like login, but there is no init check, and a missing network only shows a toast
     * without stopping the request. The result arrives either right away through commonListener
     * (timeout, error or parse failure) or later through onActivityResult.
     */
    @Override
    public void pay(final Context context, final HashMap<String, String> infos, final CYPlatformSdkPlatCommonListener commonListener) {

        if (System.currentTimeMillis() - mLastPayTime < 1500) {
            CYJHBaseCore.sendLog("请不要频繁支付接口");
            return;
        }

        CYJHBaseCore.sendLog("支付");
        if (!CYPlatformSdkNetUtil.hasNet(context)) {
            Toast.makeText(context, "网络无连接，请检查网络！", Toast.LENGTH_SHORT).show();
        }
        // Saved before the request starts, so onActivityResult can report the payment page's
        // result to this caller.
        payListener = commonListener;//储存支付监听。
        CYJHBaseCore.sendLog(  "payInfo:  " + infos);
        mLastPayTime = System.currentTimeMillis();
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pay-URL request is started on the UI thread with configBean and the order
                // infos.
                requestManager.getPayUrl(context, configBean, new CYJHRequestCallBack() {

                    @Override
                    public void onRequestTimeout(String errorMsg) {
                        commonListener.onCallBack(-1, errorMsg);
                    }

                    @Override
                    public void onRequestSuccess(final String content, String rid, final String key) {
                        // On success, a 100 ms delayed task is posted to a Handler on the calling
                        // thread's looper, and that task hops back to the UI thread before it
                        // parses the reply and starts the activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(content);
                                            // The reply's "data" field is decrypted with the key
                                            // that comes back with the response, and the result is
                                            // parsed as a second JSON object.
                                            JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, jsonObject.optString("data")));
                                            // The payment activity opens only when jump_url is
                                            // non-empty. Otherwise nothing starts, and this path
                                            // makes no call to commonListener.
                                            if (!"".equals(dataObject.optString("jump_url", "")) && !TextUtils.isEmpty(dataObject.optString("jump_url"))) {
                                                Intent intent = new Intent(context, CYPlatformSdkH5UpdateActivity.class);
                                                intent.putExtra("url", dataObject.optString("jump_url", ""));
                                                intent.putExtra("payInfo", infos);
                                                intent.putExtra("configBean", configBean);
                                                // Missing fields fall back to defaults: discount
                                                // "10", key "", balance "0", havePwd "0". The
                                                // activity is started for result with request code
                                                // 1000.
                                                intent.putExtra("discount", dataObject.optString("discount", "10"));
                                                intent.putExtra("key", dataObject.optString("key", ""));
                                                intent.putExtra("balance", dataObject.optString("balance", "0"));
                                                intent.putExtra("havePwd", dataObject.optString("havePwd", "0"));
                                                ((Activity)context).startActivityForResult(intent, 1000);
                                            }
                                        } catch (Exception e) {
                                            // Any JSON or decryption exception here is reported as
                                            // -1 with the pay-failure message.
                                            e.printStackTrace();
                                            commonListener.onCallBack(-1, "支付失败");
                                        }
                                    }
                                });
                            }
                        }, 100);
                    }

                    @Override
                    public void onRequestError(String errorMsg) {
                        // Timeout and error both pass the request's own message through with code
                        // -1.
                        commonListener.onCallBack(-1, errorMsg);
                    }
                }, infos);
            }
        });
    }

    @Override
    public void exitGame(Context context, final CYPlatformSdkPlatCommonListener commonListener) {
    }



    @Override
    public void onStart() {
        CYPlatformSdkBaseOperation.sendLog("onStart");

    }

    @Override
    public void onRestart() {
        CYPlatformSdkBaseOperation.sendLog("onRestart");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CYPlatformSdkBaseOperation.sendLog("onRequestPermissionsResult");
    }

    /**
     * The float view is shown only while a user is signed in; the permission delegate's onResume
     * runs in every case.
     */
    @Override
    public void onResume() {
        CYPlatformSdkBaseOperation.sendLog("onResume");
        if (CYPlatformSdkContactFinalString.user != null) {
            showFloatView();
        }
        CYPlatrormSdkGrantDelegate.onResume();
    }


    /**
     * Mirrors onResume: the float view is hidden only when a user is signed in.
     */
    @Override
    public void onPause() {
        CYPlatformSdkBaseOperation.sendLog("onPause");
        if (CYPlatformSdkContactFinalString.user != null) {
            hideFloatView();
        }
    }

    @Override
    public void onStop() {
        CYPlatformSdkBaseOperation.sendLog("onStop");
    }

    /**
     * Ends the game process through the shared static context, which must be an Activity.
     */
    @Override
    public void onDestroy() {
        CYPlatformSdkBaseOperation.sendLog("onDestroy");
        CYJHToolClass.exitGameProcess((Activity) context);
    }

    //有关activity生命周期的在此调用
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any result whose resultCode is RESULT_PAGE or
        // RESULT_CLOSE is handled as a payment result, and data must then be non-null.
        CYPlatformSdkBaseOperation.sendLog("onActivityResultrequestCode:  " + requestCode + "   resultCode   " + resultCode);
        if (CYPlatformSdkH5UpdateActivity.RESULT_PAGE == resultCode || CYPlatformSdkH5UpdateActivity.RESULT_CLOSE == resultCode) {
            // A missing callBackCode defaults to -2 and so lands in the default branch. Mapping: 0
            // gives success, 1 gives unknown result, any other value gives -1 failure, all sent to
            // the stored payListener.
            int code = data.getIntExtra("callBackCode", -2);
            switch (code){
                case 0:
                    payListener.onCallBack(0, "支付成功");
                    break;
                case 1:
                    payListener.onCallBack(1, "支付结果未知");
                    break;
                default:
                    payListener.onCallBack(-1, "支付失败");
                    break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        CYPlatformSdkBaseOperation.sendLog("onNewIntent");
    }

    /**
     * hasFocus is not checked, so the immersive flags are applied again on every focus change,
     * gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        CYPlatformSdkBaseOperation.sendLog("onWindowFocusChanged");
        // On API 19 and up, sets sticky immersive fullscreen and hides the navigation bar while
        // keeping the layout stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CYPlatformSdkBaseOperation.sendLog("onConfigurationChanged");
    }

    /**
     * Logs the scene and role fields, fills in defaults for missing keys, writes them into
     * configBean, and then publishes that bean to the shared static field. infos must not be null,
     * because every key is read from it directly.
     */
    @Override
    public void RePortGameInfoToServer(String scene, HashMap<String, String> infos) {
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGame：" + scene);
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));

        // Defaults used when a key is absent. For example, infos holding only roleId "42" gives
        // serverId "1", serverName "", roleLevel "1", transmigration "0", times "0" and vip "0",
        // with roleId "42".
        String serverid = "1";
        String serverName = "";
        String roleId = "1";
        String roleName = "";
        String roleLevel = "1";
        String transmigration = "0";
        String roleCTime = "0";
        String roleLevelMTime = "0";
        String vip = "0";

        if (infos.get("serverId") == null) {
            CYPlatformSdkBaseOperation.sendLog("serverid为空");
        }else{
            serverid = infos.get("serverId");
        }
        if (infos.get("serverName") == null) {
            CYPlatformSdkBaseOperation.sendLog("serverName为空");
        }else{
            serverName = infos.get("serverName");
        }
        if (infos.get("roleId") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleId为空");
        }else{
            roleId = infos.get("roleId");
        }
        if (infos.get("roleName") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleName为空");
        }else{
            roleName = infos.get("roleName");
        }
        if (infos.get("roleLevel") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleLevel为空");
        }else{
            roleLevel = infos.get("roleLevel");
        }
        if (infos.get("roleCTime") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleCTime为空");
        }else{
            roleCTime = infos.get("roleCTime");
        }
        if (infos.get("roleLevelMTime") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleLevelMTime为空");
        }else{
            roleLevelMTime = infos.get("roleLevelMTime");
        }
        if (infos.get("transmigration") == null) {
            CYPlatformSdkBaseOperation.sendLog("transmigration为空");
        }else{
            transmigration = infos.get("transmigration");
        }
        if (infos.get("vip") == null) {
            CYPlatformSdkBaseOperation.sendLog("vip为空");
        }else{
            vip = infos.get("vip");
        }
        configBean.setServerId(serverid);
        configBean.setServerName(serverName);
        configBean.setRoleId(roleId);
        configBean.setRoleName(roleName);
        configBean.setRoleLevel(roleLevel);

        // The transmigration key goes into setReincarnation, vip into setVipLevel, and roleCTime
        // and roleLevelMTime into setcTime and setmTime.
        configBean.setReincarnation(transmigration);
        configBean.setVipLevel(vip);
        configBean.setcTime(roleCTime);
        configBean.setmTime(roleLevelMTime);
        configBean.setRoleLevel(roleLevel);

        // The bean is shared through the static field so that code outside this class reads the
        // latest role data.
        CYPlatformSdkContactFinalString.configBean = configBean;
        // Of the three known scenes, only enterGameView changes state; loginServer, createRoleInfo
        // and any other scene leave the flags as they are.
        if ("loginServer".equals(scene)) {
            //进入选服界面/登录界面
            if (CYPlatformSdkContactFinalString.user == null) {
            }
        } else if ("createRoleInfo".equals(scene)) {
            //角色创建界面
            if (CYPlatformSdkContactFinalString.user == null) {
            }
        } else if ("enterGameView".equals(scene)) {
            //进入游戏界面/主界面
            if (CYPlatformSdkContactFinalString.user == null) {
            } else {
                // The only place isEnterGame becomes true. It needs both the "enterGameView"
                // screen and a logged-in user.
                CYPlatformSdkContactFinalString.isEnterGame = true;
            }
        }
    }

    /**
     * Clears the signed-in user in two places: the stored preference (set to null) and the shared
     * static user.
     */
    @Override
    public void loginOut(Context context, final CYPlatformSdkPlatCommonListener commonListener) {
        //注销流程
        CYPlatformSdkBaseOperation.sendLog("注销账号");
        // The preference key is the one used here for the saved user; writing null through
        // setPreferences is how this logout clears it.
        CYPlatformSdkSPTools.setPreferences(context, "zxplatformsdk_user", null);
        CYPlatformSdkContactFinalString.user = null;
        // The callback runs before isLogout and isEnterGame are updated, so a listener that calls
        // login right away still sees the old state.
        commonListener.onCallBack(0, "注销账号成功");
        isLogout = true;//注销成功
        CYPlatformSdkContactFinalString.isEnterGame = false;
    }

    /**
     * Both float methods go through the manager singleton, built from the shared static context.
     */
    @Override
    public void showFloatView(){
        CYPlatformSdkFloatViewManager.getInstance(context).showFloat();
    }
    @Override
    public void hideFloatView(){
        CYPlatformSdkFloatViewManager.getInstance(context).hideFloat();
    }
    public void resetFloat(){
        CYPlatformSdkFloatViewManager.getInstance(context).resetFloat();
    }
    /**
     * Sends the logout through the public API singleton. When it calls back, the game is told
     * through the init listener with 0, whatever code the logout returned.
     */
    @Override
    public void loginOutCallBack(Context context) {
        CYPlatformSdkApi.getInstance().loginOut(context, new CYPlatformSdkPlatCommonListener() {
            @Override
            public void onCallBack(int code, String msg) {
                initListener.loginOut(0);
            }
        });
    }

    /**
     * Uses the same key reading, defaults and logging as RePortGameInfoToServer, and writes the
     * values into this instance's configBean.
     */
    @Override
    public void RePortInGameInfoToServer(String scene, HashMap<String, String> infos, int type) {
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGame：" + scene);
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
        CYPlatformSdkBaseOperation.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));

        // Defaults match RePortGameInfoToServer; a null value for a key leaves the default in
        // place and logs the missing key.
        String serverid = "1";
        String serverName = "";
        String roleId = "1";
        String roleName = "";
        String roleLevel = "1";
        String transmigration = "0";
        String roleCTime = "0";
        String roleLevelMTime = "0";
        String vip = "0";

        if (infos.get("serverId") == null) {
            CYPlatformSdkBaseOperation.sendLog("serverid为空");
        }else{
            serverid = infos.get("serverId");
        }
        if (infos.get("serverName") == null) {
            CYPlatformSdkBaseOperation.sendLog("serverName为空");
        }else{
            serverName = infos.get("serverName");
        }
        if (infos.get("roleId") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleId为空");
        }else{
            roleId = infos.get("roleId");
        }
        if (infos.get("roleName") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleName为空");
        }else{
            roleName = infos.get("roleName");
        }
        if (infos.get("roleLevel") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleLevel为空");
        }else{
            roleLevel = infos.get("roleLevel");
        }
        if (infos.get("roleCTime") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleCTime为空");
        }else{
            roleCTime = infos.get("roleCTime");
        }
        if (infos.get("roleLevelMTime") == null) {
            CYPlatformSdkBaseOperation.sendLog("roleLevelMTime为空");
        }else{
            roleLevelMTime = infos.get("roleLevelMTime");
        }
        if (infos.get("transmigration") == null) {
            CYPlatformSdkBaseOperation.sendLog("transmigration为空");
        }else{
            transmigration = infos.get("transmigration");
        }
        if (infos.get("vip") == null) {
            CYPlatformSdkBaseOperation.sendLog("vip为空");
        }else{
            vip = infos.get("vip");
        }

        // Same defaults and fields as RePortGameInfoToServer, but isEnterGame and the shared
        // configBean are left unchanged here.
        configBean.setServerId(serverid);
        configBean.setServerName(serverName);
        configBean.setRoleId(roleId);
        configBean.setRoleName(roleName);
        configBean.setRoleLevel(roleLevel);

        configBean.setReincarnation(transmigration);
        configBean.setVipLevel(vip);
        configBean.setcTime(roleCTime);
        configBean.setmTime(roleLevelMTime);
        configBean.setRoleLevel(roleLevel);
        if (CYPlatformSdkContactFinalString.user == null) {
        }
    }


}
