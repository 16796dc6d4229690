/*
 * Works as a facade. init loads configuration, asks the subclass's getPlatform for the real
 * implementation, stores it in the static sdkapi, and then starts platform initialisation. Most
 * other interface methods forward to sdkapi when it is set; otherwise they drop the call or report
 * -1 or an init failure through the listener they were given. Config state lives in the static
 * initConfigBean, which all instances share and sendLog reads to decide whether to log. init must
 * run first, because until then lifecycle and reporting calls do nothing.
 */
package com.calrezo.platformsdk.operation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkInterface;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

public abstract class CYPlatformSdkBaseOperation implements CYPlatformSdkInterface{
    /**
     * Public and static, so it is shared by the whole process. It is null until init runs
     * getPlatform, and each null check below guards against calls made before that.
     */
    public static CYPlatformSdkInterface sdkapi;
    protected Context context;
    protected static CYPlatformSdkApi instance;
    /**
     * Static so that sendLog can read it without an instance. initConfig sets it, and it is null
     * when the properties read yields no Properties.
     */
    protected static CYPlatformSdkConfigBean initConfigBean;
    /**
     * A zero-length array used only as a monitor object; its contents are never read.
     */
    protected static byte[] lock = new byte[0]; // 单例同步锁
    /**
     * Stored by init and later handed to sdkapi.initSuccess in place of the listener passed to
     * initSuccess itself.
     */
    private CYPlatformSdkPlatInitListener platformInitListener;
    private static boolean debug_zmsdk;
    private View mView;
    private ViewGroup mDecorView;
    /**
     * Order matters here: initConfig must fill initConfigBean before getPlatform receives it, and
     * sdkapi must be set before initSuccess, which reports failure while it is still null. The
     * method is synchronized so two concurrent calls on the same instance cannot interleave these
     * steps.
     */
    public synchronized void init(Context activity, String appKey,final  CYPlatformSdkPlatInitListener callback) {
        this.context = activity;
        this.platformInitListener = callback;
        initConfig(appKey);
        sdkapi = getPlatform(context, initConfigBean);
        sendLog("处理sdk在安卓9.0上的适配问题");
        closeAndroidPDialog();
        initSuccess(context, callback);
    }

    public abstract CYPlatformSdkInterface getPlatform(Context ctx, CYPlatformSdkConfigBean config);

    @Override
    public void initSuccess(final Context activity, final CYPlatformSdkPlatInitListener initListener) {
        if (sdkapi == null) {
            initListener.onFailture("初始化失败");
            return;
        }
            sdkapi.initSuccess(activity, platformInitListener);
    }

    @Override
    public void login(Context activity, CYPlatformSdkPlatLoginListener loginListener) {
        if (sdkapi == null) {
            loginListener.onFailture(-1, "初始化失败");
            return;
        }
            sdkapi.login(activity, loginListener);
    }

    @Override
    public void showFloatView() {
        if (sdkapi != null) {
                sdkapi.showFloatView();
        }
    }

    @Override
    public void hideFloatView() {
        if (sdkapi != null) {
                sdkapi.hideFloatView();
        }
    }

    @Override
    public void pay(Context activity, HashMap<String, String> orderInfo, CYPlatformSdkPlatCommonListener commonListener) {
        if (sdkapi == null) {
            commonListener.onCallBack(-1, "初始化未完成");
            return;
        }
            sdkapi.pay(activity, orderInfo, commonListener);
    }

    @Override
    public void switchAccount(Context activity, CYPlatformSdkPlatLoginListener loginListener) {
        if (sdkapi == null) {
            loginListener.onFailture(-1, "初始化失败");
            return;
        }
            sdkapi.switchAccount(activity, loginListener);
    }

    @Override
    public void exitGame(Context activity, CYPlatformSdkPlatCommonListener commonListener) {
        if (sdkapi == null) {
            commonListener.onCallBack(-1, "初始化失败");
        }
    }

    @Override
    public void loginOut(Context activity, CYPlatformSdkPlatCommonListener commonListener) {
        if (sdkapi != null) {
                sdkapi.loginOut(activity, commonListener);
        }
    }

    /**
     * Reads the properties file named by CONFIG_FILE into a new bean, then builds
     * CYPlatformSdkConfigOperation. Its constructor runs the callback before returning, so the
     * overrides below are in place before init calls getPlatform. The operation object itself is
     * not kept.
     */
    private void initConfig(final String appKey) {
        Properties chenyouPropties = CYJHToolClass.readPropertites(context, CYPlatformSdkContactFinalString.CONFIG_FILE);
        initConfigBean = CYPlatformSdkConfigBean.inflateBean(context,chenyouPropties);
        new CYPlatformSdkConfigOperation(context, new CYPlatformSdkConfigOperation.ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // These keys must match the ones CYPlatformSdkConfigOperation puts in its Bundle,
                // including the ChenYouYouChannel spelling; a mismatch makes getString return null
                // and sets the bean field to null.
                initConfigBean.setTeltaRioVersion(bundle.getString("TeltaRioVersion"));
                initConfigBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
                initConfigBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
                initConfigBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
                // The domain is fixed here and does not depend on the XML.
                initConfigBean.setDomainName("https://api.gamesdk.example:8443");
            }

            @Override
            public void onFailture(String msg) {
                // Only logs. The config operation still calls onSuccess after a failed XML read,
                // so the bean then receives that class's fallback values.
                sendLog("游戏配置参数不存在！请检查配置!");
            }
        });
    }

    /**
     * This method and every other callback down to onRequestPermissionsResult does nothing before
     * init sets sdkapi.
     */
    @Override
    public void onStart() {
        if (sdkapi != null) {
            sdkapi.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (sdkapi != null) {
            sdkapi.onRestart();
        }
    }

    @Override
    public void onResume() {
        if(sdkapi != null) {
            sdkapi.onResume();
        }
    }

    @Override
    public void onPause() {
        if(sdkapi != null) {
            sdkapi.onPause();
        }
    }

    @Override
    public void onStop() {
        if(sdkapi != null) {
            sdkapi.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if(sdkapi != null) {
            sdkapi.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkapi != null) {
            sdkapi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkapi != null) {
            sdkapi.onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (sdkapi != null) {
            sdkapi.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkapi != null) {
            sdkapi.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(sdkapi != null){
            sdkapi.onRequestPermissionsResult(requestCode, permissions,grantResults);
        }
    }

    /**
     * Logs at verbose level under a fixed tag, and only when initConfigBean exists and isOpenDebug
     * is 1; messages sent before initConfig runs are discarded.
     */
    public static void sendLog(String logString){
        if (initConfigBean != null && initConfigBean.getIsOpenDebug() == 1){
            Log.v("chenyou_platform_log", logString);
        }
    }
    
    @Override
    public void loginOutCallBack(Context activity) {
        if(sdkapi != null){
            sdkapi.loginOutCallBack(activity);
        }
    }

    @Override
    public void RePortGameInfoToServer(String parameStr, HashMap<String, String> params) {
        if(sdkapi != null){
            sdkapi.RePortGameInfoToServer(parameStr, params);
        }
    }

    @Override
    public void RePortInGameInfoToServer(String parameStr, HashMap<String, String> params, int permissionR) {
        if(sdkapi != null){
            sdkapi.RePortInGameInfoToServer(parameStr, params, permissionR);
        }
    }

    // 关闭 Android 9.0 上的隐藏 API 警告弹窗
    private void closeAndroidPDialog(){
        // Runs only on API 28 and above. Each try block catches its own exceptions, so a missing
        // class or member only prints a stack trace and init carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try{
                // Looks up a declared constructor and makes it accessible, but never invokes it.
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass. getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e){
                e.printStackTrace();
            }
            try{
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                // currentActivityThread is static, hence the null receiver.
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Setting this flag on the current ActivityThread marks the warning as already
                // shown.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
