/*
 * Acts as the SDK's entry point. init reads a properties file into a shared config bean and shows
 * or skips a splash view on the activity's decor view. It then asks the subclass's getPlatform for
 * a channel implementation and stores it in the static sdkapi. Every other interface method
 * forwards to sdkapi and does nothing while it is null. The exceptions are initSuccess, login and
 * pay, which report code -1 with an errorMessage through the listener saved by init. Because
 * sdkapi, initConfigBean and instance are static and shared by all instances, init must run before
 * any forwarding call does real work.
 */
package com.fenrinex.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenrinex.dialog.CYJHSplashWelcomePage;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfig;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Properties;

/**
 * @Description: 建议各个渠道的初始化工作放置在此类中（核心页面）
 */
public abstract class CYJHBaseCore implements CYJHSdkInterface {
    /**
     * Zero-length array used only as a monitor; CYJHPlatformCore.getInstance synchronizes on it
     * while creating the singleton.
     */
    protected static byte lock[] = new byte[0];

    protected Context context;
    /**
     * The one shared object, created lazily by CYJHPlatformCore.getInstance.
     */
    protected static CYJHPlatformCore instance;
    /**
     * Saved by init; initSuccess, login and pay call it with -1 when no platform exists, so they
     * rely on init having stored a listener first.
     */
    public CYJHPlatFormCallBackListener platformInitListener;
    /**
     * Platform returned by getPlatform; it stays null until init reaches initPlatformRequest,
     * which is why every forwarding method checks it first.
     */
    public static CYJHSdkInterface sdkapi;
    /**
     * Static so that the static sendLog can read the debug flag; set by initConfig.
     */
    protected static CYJHConfigBean initConfigBean;
    /**
     * Splash view and the decor view it is attached to; both are set in init and read later by the
     * delayed removal.
     */
    private View mView;
    private ViewGroup mDecorView;

    /**
     * Posts the splash removal after time milliseconds; new Handler() binds to the calling
     * thread's Looper, so init needs a thread that has one, such as the UI thread.
     */
    private void dismissInitView(long time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDecorView != null) {
                    mDecorView.removeView(mView);
                }
            }
        }, time);
    }

    /**
     * @Description: 初始化变量、闪屏和渠道
     **/
    public synchronized void init(Context cxt, String appkey, CYJHPlatFormCallBackListener platformInitListener) {
        // Order matters: context must be set before initConfig reads properties through it, and
        // initConfig must run before sendLog can print anything.
        this.context = cxt;
        this.platformInitListener = platformInitListener;
        // 配置文件赋值
        initConfig(appkey);

        // Casts context to Activity, so init requires an Activity; any other Context throws
        // ClassCastException here.
        mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        mView = new CYJHSplashWelcomePage((Activity) context);

        Properties prop = CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro");
        // The splash shows only when isShowSplash is exactly "1"; a missing key defaults to "0"
        // and takes the else branch.
        if ("1".equals(prop.getProperty("isShowSplash", "0"))) {
            mDecorView.addView(mView);
            mView.requestFocus();
            sendLog("有闪屏！");
            // Display time in milliseconds, 3000 by default; a non-numeric value makes parseInt
            // throw NumberFormatException, and init stops before any platform is created.
            int time = Integer.parseInt(prop.getProperty("time", "3000"));
            sendLog("闪屏时间：" + time);
            dismissInitView(time);
        } else {
            sendLog("无闪屏！");
            // The removal is still posted with a zero delay even though the view was never added.
            dismissInitView(0);
        }

        // Runs in both splash branches, so platform creation does not wait for the splash to be
        // removed.
        initPlatformRequest(platformInitListener);
    }

    /**
     * @Description: 初始化 请求配置文件
     **/
    private void initConfig(String appkey) {
        // Builds the bean from the properties file first, so it holds those values even if the
        // config request fails.
        Properties prop = CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro");
        initConfigBean = CYJHConfigBean.inflateBean(context, prop);
        // onSuccess writes into the same bean object that initPlatformRequest hands to
        // getPlatform, so any later updates are visible through that reference.
        new CYJHConfig(context, new ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initConfigBean.setTeltaRioVersion(bundle.getString("TeltaRioVersion"));
                initConfigBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
                initConfigBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
                initConfigBean.setChenYouSMChannel(bundle.getString("ChenYouYouSMChannel"));
                initConfigBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
                initConfigBean.setChenYouGameVersion(bundle.getString("ChenYouGameVersion"));
                initConfigBean.setUniqueid(bundle.getString("ChenYouUniqueid"));
                // The domain name is a fixed value and takes nothing from the bundle.
                initConfigBean.setDomainName("https://api.sdk-vendor.example:8443");
            }

            @Override
            public void onFailture(String error) {
                // Failure only logs; the bean keeps the values read from the properties file.
                sendLog("游戏配置参数不存在！请检查配置!");
            }
        });
    }

    private void initPlatformRequest(CYJHPlatFormCallBackListener initListener) {
        // Stores the subclass's platform in the static field, then reports at once through
        // initSuccess; a null result leads to the -1 callback there.
        sdkapi = getPlatform(context, initConfigBean, initListener);
        initSuccess(initListener);
    }

    /**
     * @Description: 抽象方法 和每个渠道进行对接（）
     **/
    public abstract CYJHSdkInterface getPlatform(Context context, CYJHConfigBean inBean,
                                                 CYJHPlatFormCallBackListener initListener);

    /**
     * On the null path the listener saved by init is used, not the listener argument.
     */
    @Override
    public void initSuccess(CYJHPlatFormCallBackListener listener) {
        // Code -1 marks the platform as not ready; the reason travels in the bundle under
        // errorMessage.
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            platformInitListener.InitCallback(-1, bundle);
        } else {
            sdkapi.initSuccess(listener);
        }
    }

    @Override
    public void login(Context context) {
        // Same not-ready report as initSuccess, delivered through LoginCallback instead.
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            platformInitListener.LoginCallback(-1, bundle);
        } else {
            sdkapi.login(context);
        }
    }

    @Override
    public void pay(Context context, HashMap<String, String> payInfo) {
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            // Same not-ready report, through payCallback; payInfo is dropped.
            platformInitListener.payCallback(-1, bundle);
        } else {
            sdkapi.pay(context, payInfo);
        }
    }

    @Override
    public void RealName(Context context, HashMap<String, String> realNameInfo,
                         ConfigResultCallBackListener realListener) {
        // Unlike login and pay, this method and those below ignore calls silently when no platform
        // exists, so realListener gets no callback then.
        if (sdkapi != null) {
            sdkapi.RealName(context, realNameInfo, realListener);
        }
    }

    @Override
    public void changeAccount(Context context) {
        if (sdkapi != null) {
            sdkapi.changeAccount(context);
        }
    }

    @Override
    public void exitGame(HashMap<String, String> exitInfo, Context context) {
        if (sdkapi != null) {
            sdkapi.exitGame(exitInfo, context);
        }
    }

    @Override
    public void onStart() {
        // Lifecycle forwards from here on pass each call straight to the platform and are no-ops
        // before init.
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
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void sendLog(String s) {
        // Logs at verbose level only when a bean exists and its debug flag equals 1; calls made
        // before initConfig, or with any other flag value, are dropped.
        if (initConfigBean != null && initConfigBean.getIsOpenDebug() == 1) {
            Log.v("chenyou_m_log", s);
        }
    }

    @Override
    public void RequestPermissions(CYJHPermissionModel permissionModel, CYJHSdkCallBackResultListener listener) {
        // When no platform exists the listener receives nothing.
        if (sdkapi != null) {
            sdkapi.RequestPermissions(permissionModel, listener);
        }
    }

    @Override
    public void sendInfoAboutGame(String scene, HashMap<String, String> infoValue) {
        if (sdkapi != null) {
            sdkapi.sendInfoAboutGame(scene, infoValue);
        }
    }

    @Override
    public void sendInfoInGame(String scene, HashMap<String, String> infoValue, int postType) {
        if (sdkapi != null) {
            // postType is passed through unchanged; the platform decides what it means.
            sdkapi.sendInfoInGame(scene, infoValue, postType);
        }
    }
}
