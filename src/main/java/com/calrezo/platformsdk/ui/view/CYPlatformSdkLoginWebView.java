/*
 * Shows a full-screen, transparent dialog with a WebView that loads the platform's H5 login page,
 * and lets that page call native code through a JavaScript bridge object. onCreate ties the
 * loading, failure and content panels to page progress, limits navigation to the platform's https
 * prefix, then loads a login URL built from device and config values. The page reads saved
 * accounts through getUserList and reports a finished login through putUser. putUser stores the
 * credentials, publishes the session to static fields, notifies the login listener and, through
 * webHandler, closes this dialog and opens a welcome dialog. dismiss destroys the WebView, so it
 * cannot be used after dismissal.
 */
package com.calrezo.platformsdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.calrezo.platformsdk.tool.CYPlatForSdkSysInfoTools;
import com.calrezo.platformsdk.tool.CYPlatformAccountTools;
import com.fenrinex.toolspublic.CYJHToolClass;
import com.calrezo.platformsdk.tool.CYPlatformSdkSPTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkScreenShotTools;
import com.fenrinex.toolspublic.CYJHRSAUtils3;
import com.calrezo.platformsdk.view.imview.CYPlatFormSdkLoginView;
import com.calrezo.platformsdk.view.presenter.CYPlatFormSdkLoginPresenter;
import com.fenrinex.msdk.CYJHBaseCore;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view role is paired with a login presenter through the base dialog. userList and isLoginOut
 * are fixed at construction and are read later by the bridge and the page URL.
 */
public class CYPlatformSdkLoginWebView extends CYPlatFormSdkBaseDialog<CYPlatFormSdkLoginView,CYPlatFormSdkLoginPresenter> implements CYPlatFormSdkLoginView  {
    private WebView webView;
    private Context context;
    private LinearLayout webView_loadinglayout;
    private LinearLayout webView_faillayout;
    /**
     * Set by onReceivedError and read when progress reaches 100 to choose the failure or content
     * panel. The retry click clears it.
     */
    private boolean isError = false;
    private boolean isLoginOut=false;
    /**
     * Saved accounts that getUserList hands to the page. A null or empty list makes getUserList
     * return an empty string.
     */
    private List<CYPlatformSdkUser> userList;
    /**
     * Assigned only in createPresenter.
     */
    private CYPlatFormSdkLoginPresenter presenter;
    private CYPlatformSdkConfigBean init;

    //登陆监听器
    private CYPlatformSdkPlatLoginListener loginListener;
    private View rootView;


    public CYPlatformSdkLoginWebView(Context context, final CYPlatformSdkPlatLoginListener listener, CYPlatformSdkConfigBean init, List<CYPlatformSdkUser> userList,boolean isLoginOut) {
        // The dialog style is looked up by name at runtime, so a resource with that name must
        // exist in the host package.
        super(context, CYJHToolClass.getIdByName("zxplatform_sdk_style_dialog", "style", context.getPackageName(), context));
        this.context = context;
        this.loginListener = listener;
        this.init = init;
        this.userList = userList;
        this.isLoginOut=isLoginOut;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name and inflated without a parent, so its root layout_*
        // attributes are not applied; the window size set below governs instead.
        rootView = LayoutInflater.from(context).inflate(CYJHToolClass.getIdByName("zx_platfrom_login_webview", "layout", context.getPackageName(), context), null);
        this.setContentView(rootView);

        // The window is stretched to the whole screen and its padding and background are removed,
        // so transparent parts of the page show what is underneath.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(wl);

        webView = findViewById(CYJHToolClass.getIdByName("content_webview", "id", context.getPackageName(), context));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView_loadinglayout = findViewById(CYJHToolClass.getIdByName("webView_loadinglayout", "id", context.getPackageName(), context));
        webView_faillayout = findViewById(CYJHToolClass.getIdByName("webView_faillayout", "id", context.getPackageName(), context));
        // Retry reloads the page, shows the loading panel and clears isError, so the next 100%
        // progress shows the content unless a new error arrives first.
        webView_faillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
                showLoadingView();
                isError = false;
            }
        });
        showLoadingView();
        // JavaScript must be on for the page itself and for the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);//启用JS
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);//不允许js 自动开启新窗口
        //不显示滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        //设置是否支持缩放等，默认为true支持缩放机制，这里禁用掉了
        webView.getSettings().setSupportZoom(false);//是否支持放大缩小
        webView.getSettings().setBuiltInZoomControls(false);//内置的缩放控件
        webView.getSettings().setUseWideViewPort(false);//是否使用wide viewport（影响缩放和布局）
        //不向移动设备存贮密码
        webView.getSettings().setSavePassword(false);//是否保存密码
        //设置为单列布局
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);//是否使用概览模式 （内容大小适应屏幕）
        // Enables localStorage and sessionStorage for the page.
        webView.getSettings().setDomStorageEnabled(true);
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //5.0以后，不允许https和http混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The page reaches the methods of AndroidtoJs through this global name. WebView runs these
        // methods on its own background thread, not on the UI thread.
        webView.addJavascriptInterface(new AndroidtoJs(), "ChenYouAndroidJSBridge");//初始化JavascriptInterface
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, final String url, final String message, JsResult result) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, final String message, JsResult result) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a finished load changes panels. The panel choice depends on whether any
                // error was flagged during this load.
                if (newProgress == 100) {
                    if (!isError) {
                        showWebView();
                    } else {
                        showFailView();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //桥接口只给平台自己的https页面
                if (url.startsWith("https://h5.sdkhost.example/")) {
                    return false;
                }

                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            
            }
        });
        CYPlatForSdkSysInfoTools infoTools = new CYPlatForSdkSysInfoTools(context);
        String randomKey = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        JSONObject infoJSon = new JSONObject();
        // The seconds value is the first 10 digits of the millisecond timestamp, for example
        // 1700000000123 becomes "1700000000". This holds while the millisecond value has 13
        // digits.
        String time = System.currentTimeMillis() + "";
        //取秒级时间戳
        String time1 = time.substring(0, 10);
        try {
            infoJSon.put("device", infoTools.getAndroidId());
            infoJSon.put("channel", Integer.parseInt(init.getChenYouChannel()));
            infoJSon.put("sdk_ver", init.getTeltaRioVersion());
            infoJSon.put("app", init.getChenYouGameId());
            infoJSon.put("ad", init.getChenYouBigAd());
            infoJSon.put("os", "android");
            infoJSon.put("time", Integer.parseInt(time1));
            infoJSon.put("package", context.getPackageName());
            infoJSon.put("_rid", randomKey);
            infoJSon.put("ret_type", 0);
            infoJSon.put("isLoginOut",isLoginOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Properties properties = CYJHToolClass.readPropertites(context, CYPlatformSdkContactFinalString.CONFIG_FILE);
        String publick_key = properties.getProperty("publick_key", "");
        String encrypt_key = CYJHRSAUtils3.encryptByPublic(key, publick_key);
        String sdk_data1 = CYJHAesUtilsTool.encrypt(key, infoJSon.toString());
        String appid = init.getChenYouGameId();
        // The query values are joined into the URL as they are, with no URL encoding, so a value
        // containing & or spaces would change the query.
        webView.loadUrl("https://h5.sdkhost.example/h5/game/android?device="+ infoTools.getAndroidId()+"&os=android&app=" + init.getChenYouGameId() + "&sdk_ver=" + init.getTeltaRioVersion() +
                "&package=" + context.getPackageName()+ "&chanal="+ init.getChenYouChannel()+"&isLoginOut="+isLoginOut);
        // The same URL is passed to sendLog.
        CYJHBaseCore.sendLog("https://h5.sdkhost.example/h5/game/android?device="+ infoTools.getAndroidId()+"&os=android&app=" + init.getChenYouGameId() + "&sdk_ver=" + init.getTeltaRioVersion() +
                "&package=" + context.getPackageName()+ "&chanal="+ init.getChenYouChannel()+"&isLoginOut="+isLoginOut);
    }

    @Override
    protected CYPlatFormSdkLoginPresenter createPresenter() {
        // The presenter is kept in a field as well as returned.
        presenter = new CYPlatFormSdkLoginPresenter(this);
        return presenter;
    }

    @Override
    public void dismiss() {
        // The WebView is destroyed after the dialog closes. Any later reload, loadUrl or callJs on
        // it is then invalid.
        super.dismiss();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Each of the three panel methods leaves exactly one of loading, failure or web content
     * visible.
     */
    private void showLoadingView() {
        webView_loadinglayout.setVisibility(View.VISIBLE);
        webView_faillayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    private void showWebView() {
        webView_loadinglayout.setVisibility(View.GONE);
        webView_faillayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void showFailView() {
        webView_loadinglayout.setVisibility(View.GONE);
        webView_faillayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * String.format builds the call from format and args, and it is posted so it runs on the
     * WebView's thread. For example, format "login('%s')" with "abc" gives
     * "javascript:login('abc')". Older versions run it as a URL and newer ones use
     * evaluateJavascript, ignoring the returned value.
     */
    private void callJs(final WebView webView, final String format, final Object... args) {
        final int version = Build.VERSION.SDK_INT;
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {//SDK4.3的标识
                    String func = String.format(format, args);
                    webView.loadUrl("javascript:" + func);
                } else {
                    String func = String.format(format, args);
                    webView.evaluateJavascript("javascript:" + func, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String arg0) {

                        }
                    });
                }
            }
        });
    }

    /**
     * The no-arg Handler is bound to the looper of the thread that builds the dialog. putUser
     * routes here because bridge calls run off the UI thread. msg.obj must be the login
     * JSONObject, whose "name" is shown in the welcome dialog after this dialog closes.
     */
    public Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
            JSONObject jsonObject = (JSONObject) msg.obj;
            CYPlatformWelcomeDialog welcomeDialog = new CYPlatformWelcomeDialog(context, jsonObject.optString("name"));
            welcomeDialog.show();
        }
    };

    @Override
    public void show() {
       
        // Immersive sticky flags are set before super.show so the status and navigation bars are
        // hidden when the dialog appears. These flags need KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().
                    getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        super.show();
    }

    /**
     * This is an inner (non-static) class, so each bridge call reads the current fields of this
     * dialog.
     */
    public class AndroidtoJs {
    
    
        @JavascriptInterface
        public String getUserList() {
        
            JSONArray array = new JSONArray();
            // With no saved accounts the page gets "" rather than "[]", so it must handle both
            // forms.
            if (userList == null || userList.size() < 1) {
                return "";
            }
        
            // Each saved user becomes an object with loginTime, uname and psw. If put fails, the
            // partly filled object is still added.
            for (CYPlatformSdkUser cyPlatformSdkUser : userList) {
                JSONObject json = new JSONObject();
                try {
                
                    json.put("loginTime", cyPlatformSdkUser.getLoginTime());
                    json.put("uname", cyPlatformSdkUser.getUname());
                    json.put("psw", cyPlatformSdkUser.getPsw());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            
            
                array.put(json);
            
            }
        
            return array.toString();
        }
    
        //设置当前用户
        @JavascriptInterface
        public boolean putUser(String jsonString) {
            // Malformed JSON returns false before anything is stored or the listener is called.
            // Missing keys become empty strings through optString.
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
            
                System.out.println("userName:  " + jsonObject.optString("name"));
                System.out.println("player_id:  " + jsonObject.optString("player_id"));
                System.out.println("ext:  " + jsonObject.optString("ext"));
                System.out.println("userCenter:  " + jsonObject.optString("playerCenter"));
            
            
                // The credentials are saved three ways: as the current-user preference, added to
                // the saved-user list, and written to the account file.
                CYPlatformSdkUser userpre = new CYPlatformSdkUser();
                userpre.setUname(jsonObject.optString("name"));
                userpre.setPsw(jsonObject.optString("pwd"));
                CYPlatformSdkSPTools.setPreferences(context, "zxplatformsdk_user", userpre);
                CYPlatformSdkSPTools.putUserToList(context, jsonObject.optString("name"), jsonObject.optString("pwd"));
                CYPlatformAccountTools.setAccountToFile(context, jsonObject.optString("name"), jsonObject.optString("pwd"));
                // The session user holds player_id, sess, ext and a start time of now. It is
                // published in the static user field, together with the player centre URL, for
                // other code to read.
                CYPlatformSdkUser user = new CYPlatformSdkUser();
                user.setPlayer_id(jsonObject.optString("player_id"));
                user.setSession(jsonObject.optString("sess"));
                user.setExt(jsonObject.optString("ext"));
                user.setStartTime(System.currentTimeMillis());
            
                CYPlatformSdkContactFinalString.user = user;
            
                CYPlatformSdkContactFinalString.userCenterUrl = jsonObject.optString("playerCenter");
            
                // The listener is called on the bridge thread before the dialog closes. The close
                // and the welcome dialog follow 100 ms later through webHandler.
                loginListener.onSuccess("登陆成功", user);
                Message msg = new Message();
                msg.obj = jsonObject;
                webHandler.sendMessageDelayed(msg, 100);
            
                return true;
            
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    
        @JavascriptInterface
        public void screenshots(String name) {
            // name is appended straight after the "platform_sdk" file prefix, so "01" produces
            // platform_sdk01.png in the external DCIM/Camera folder.
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/platform_sdk" + name + ".png");
            CYPlatformSdkScreenShotTools.shoot(context, CYPlatformSdkLoginWebView.this, file);
        }
    
        //    调取客服功能
        @JavascriptInterface
        public void keFuGo(String msg) {
        
            // The KeFu activity opens with the page-supplied string in the "url" extra. Starting
            // it without FLAG_ACTIVITY_NEW_TASK relies on context being an Activity.
            Intent intent = new Intent(context, CYPlatformSdkKeFuActivity.class);
            intent.putExtra("url", msg);
            context.startActivity(intent);
        
        }
    
    }
}
