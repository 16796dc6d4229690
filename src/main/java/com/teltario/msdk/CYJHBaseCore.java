/*
 * Fronts a platform SDK. init reads the bundled properties file into the shared static config bean
 * and can overlay a splash view on the activity's window for a configured time. It then asks the
 * subclass's getPlatform for the real implementation and stores it in the static sdkapi. Every
 * other interface method forwards to sdkapi once it exists. Before that, initSuccess, login and
 * pay answer their listener with PLATFORM_FAIL, and the rest do nothing, so init has to run before
 * any other call.
 */
package com.teltario.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.teltario.dialog.CYJHSplashWelcomePage;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfig;
import com.teltario.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPermissionModel;
import com.teltario.toolspublic.CYJHContactStringFinal;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Properties;

/**
 * Subclasses supply only getPlatform. The static fields mean every instance shares one config bean
 * and one delegate.
 */
public abstract class CYJHBaseCore implements CYJHSdkInterface {

    /**
     * Window root that the splash view is added to and later removed from. It stays null until
     * init runs.
     */
    private ViewGroup mDecorView;
    public CYJHPlatFormCallBackListener platformInitListener;

    private View mView;

    protected Context context;
    /**
     * Shared delegate that all forwarded calls go to. It stays null until initPlatformRequest
     * stores getPlatform's result.
     */
    public static CYJHSdkInterface sdkapi = null;
    /**
     * Zero-length array used as the monitor for singleton creation in CYJHPlatformCore.
     */
    protected static byte[] lock = new byte[0];
    /**
     * Static so that sendLog can reach it. initConfig fills it from the properties file and, on
     * success, overwrites fields from the CYJHConfig bundle.
     */
    protected static CYJHConfigBean initConfigBean = null;

    protected static CYJHPlatformCore instance = null;


    /**
     * cxt must be an Activity, because it is cast to one to reach its decor view; a plain Context
     * throws ClassCastException. initConfig runs first so the sendLog calls below can already see
     * the debug flag.
     */
    public synchronized void init(Context cxt, String appkey, CYJHPlatFormCallBackListener platformInitListener) {
        this.context = cxt;
        this.platformInitListener = platformInitListener;
        initConfig(appkey);

        mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        mView = new CYJHSplashWelcomePage((Activity) context);
        Properties prop = CYJHToolClass.readPropertites(context, CYJHContactStringFinal.CONFIG_FILE);
        // The splash shows only when isShowSplash is exactly "1". A missing key defaults to "0".
        String isShow = prop.getProperty("isShowSplash", "0");
        if ("1".equals(isShow)) {
            mDecorView.addView(mView);
            mView.requestFocus();
            sendLog("有闪屏！");
            // Delay in milliseconds, 3000 when the key is absent. A non-numeric value makes
            // parseInt throw, which aborts init before the platform is created.
            int time = Integer.parseInt(prop.getProperty("time", "3000"));
            sendLog("闪屏时间：" + time);
            dismissInitView(time);
        } else {
            sendLog("无闪屏！");
            // Even with 0 ms the removal is posted. Here the view was never added, and removing a
            // view that is not a child has no effect.
            dismissInitView(0);
        }
        // Runs last, after the splash is scheduled, so the delegate is built with the bean that
        // initConfig filled.
        initPlatformRequest(platformInitListener);
    }

    /**
     * 初始化游戏配置(公用类功能)
     *
     * @param appkey
     */
    private void initConfig(String appkey) {
        Properties prop = CYJHToolClass.readPropertites(context, CYJHContactStringFinal.CONFIG_FILE);
        // The bean is first built from local properties. The success callback below then
        // overwrites its ids and versions with values from the bundle.
        initConfigBean = CYJHConfigBean.inflateBean(context, prop);
        new CYJHConfig(context, new ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initConfigBean.setTeltaRioVersion(bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_SDKVER));
                initConfigBean.setChenYouGameId(bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_APPID));
                initConfigBean.setChenYouChannel(bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_CHANNEL));
                initConfigBean.setChenYouSMChannel(bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_SMCHANNEL));
                initConfigBean.setChenYouBigAd(bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_BIDAD));
                initConfigBean.setChenYouGameVersion(bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_GAME_VER));
                initConfigBean.setUniqueid(bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_UNIQUEID));
                // The host is built from the app id. If that id is null, string concatenation puts
                // the text "null" into the host name.
                initConfigBean.setDomainName("https://" + bundle.getString(CYJHContactStringFinal.PLATFORM_CYJH_APPID) + ".sdkhost.example");
            }

            @Override
            public void onFailture(String reason) {
                // Only logs. The bean keeps its property-file values and init continues.
                CYJHBaseCore.sendLog("游戏配置参数不存在！请检查配置!");
            }
        });

    }

    /**
     * Called once per init by initPlatformRequest; its result becomes sdkapi.
     */
    public abstract CYJHSdkInterface getPlatform(Context context, CYJHConfigBean configBean, CYJHPlatFormCallBackListener platformInitListener);

    private void dismissInitView(long time) {
        // Handler() with no argument binds to the calling thread's Looper. init must therefore run
        // on a thread that has one, normally the main thread.
        Handler codeHandler = new Handler();
        codeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDecorView != null)
                    mDecorView.removeView(mView);
            }
        }, time);
    }

    /**
     * 请求初始化参数
     *
     * @param platformInitListener
     */
    private void initPlatformRequest(CYJHPlatFormCallBackListener platformInitListener) {
        // Each init replaces the shared delegate, so a second init drops the previous one.
        sdkapi = getPlatform(context, initConfigBean, platformInitListener);
        // If getPlatform returned null, sdkapi is still null here and initSuccess reports
        // PLATFORM_FAIL.
        initSuccess(platformInitListener);
    }

    @Override
    public void initSuccess(CYJHPlatFormCallBackListener listener) {
        // When sdkapi is null, the failure goes to the listener saved by init, not the one passed
        // in. Otherwise the passed listener is forwarded.
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString(CYJHContactStringFinal.PLATFORM_ERROR_MESSAGE, "初始化还未完成");
            platformInitListener.InitCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
        } else {
            sdkapi.initSuccess(listener);
        }
    }


    @Override
    public void login(Context context) {
        // login and pay report PLATFORM_FAIL through their callbacks when called before a platform
        // exists. Every method after pay silently ignores such calls instead.
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString(CYJHContactStringFinal.PLATFORM_ERROR_MESSAGE, "初始化还未完成");
            platformInitListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
        } else {
            sdkapi.login(context);
        }
    }

    @Override
    public void pay(Context context, HashMap<String, String> infos) {
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString(CYJHContactStringFinal.PLATFORM_ERROR_MESSAGE, "初始化还未完成");
            platformInitListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
        } else {
            sdkapi.pay(context, infos);
        }
    }

    @Override
    public void RealName(Context context, HashMap<String, String> infos, ConfigResultCallBackListener configResultCallBackListener) {
        if (sdkapi != null) {
            sdkapi.RealName(context, infos, configResultCallBackListener);
        }
    }

    @Override
    public void changeAccount(Context context) {
        if (sdkapi != null) {
            sdkapi.changeAccount(context);
        }
    }

    @Override
    public void exitGame(HashMap<String, String> params, Context context) {
        if (sdkapi != null) {
            sdkapi.exitGame(params, context);
        }
    }

    @Override
    public void onStart() {
        if (sdkapi != null) {
            sdkapi.onStart();
        }
    }

    @Override
    public void loginOut(Context context) {
        if (sdkapi != null) {
            sdkapi.loginOut(context);
        }
    }

    @Override
    public void tgreleaseResource(Context context) {
        if (sdkapi != null) {
            sdkapi.tgreleaseResource(context);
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
        if (sdkapi != null) {
            sdkapi.onResume();
        }
    }

    @Override
    public void onPause() {
        if (sdkapi != null) {
            sdkapi.onPause();
        }
    }

    @Override
    public void onStop() {
        if (sdkapi != null) {
            sdkapi.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (sdkapi != null) {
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
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Static so that code with no instance at hand, such as the config callback, can log.
     */
    public static void sendLog(String str) {
        if (null != initConfigBean) {
            if (initConfigBean.getIsOpenDebug() == 1) {//isOpenDebug=0 无日志  isOpenDebug=1 有日志
                Log.v("chenyou_m_log", str);
            }
        }
    }

    @Override
    public void RequestPermissions(CYJHPermissionModel permissionModel, CYJHSdkCallBackResultListener listener) {
        if (sdkapi != null) {
            sdkapi.RequestPermissions(permissionModel, listener);
        }
    }

    @Override
    public void sendInfoAboutGame(String scene, HashMap<String, String> gameInfo) {
        if (sdkapi != null) {
            sdkapi.sendInfoAboutGame(scene, gameInfo);
        }
    }

    @Override
    public void sendInfoInGame(String scene, HashMap<String, String> gameInfo, int sendInfoType) {
        if (sdkapi != null) {
            sdkapi.sendInfoInGame(scene, gameInfo, sendInfoType);
        }
    }
}
