/*
 * Shows the user center as a full-screen dialog whose WebView loads a page; the page address
 * carries device and game info encrypted with a random AES key, and that key is itself
 * RSA-encrypted. Page progress and load errors pick which one of three panels is visible: loading,
 * failure (tap to retry) or the page itself. Page scripts call back through a bridge object to
 * store account credentials, save a screenshot, open the customer service screen, or close the
 * dialog and exit the game process through webHandler after a one-second delay. dismiss destroys
 * the WebView that onCreate sets up.
 */
package com.calrezo.platformsdk.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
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
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.calrezo.platformsdk.tool.CYPlatForSdkSysInfoTools;
import com.calrezo.platformsdk.tool.CYPlatformAccountTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkSPTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkScreenShotTools;
import com.fenrinex.toolspublic.CYJHRSAUtils3;
import com.calrezo.platformsdk.view.imview.CYPlatFormSdkLoginView;
import com.calrezo.platformsdk.view.presenter.CYPlatFormSdkLoginPresenter;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class CYPlatformSdkShowaccountWebView extends
        CYPlatFormSdkBaseDialog<CYPlatFormSdkLoginView, CYPlatFormSdkLoginPresenter> implements CYPlatFormSdkLoginView {

    /**
     * Set by createPresenter and returned to the base dialog.
     */
    private CYPlatFormSdkLoginPresenter presenter;
    private Context context;
    private CYJHPlatFormCallBackListener loginListener;
    private CYJHConfigBean init;
    private View rootView;
    private WebView webView;
    /**
     * Set by onReceivedError and read when progress reaches 100 to choose the failure panel; only
     * a retry tap clears it.
     */
    private boolean isError = false;
    private LinearLayout webView_loadinglayout;
    private LinearLayout webView_faillayout;
    /**
     * Sent to the page inside the encrypted payload under the key isLoginOut.
     */
    private boolean isLoginOut = false;
    /**
     * Sent to the page inside the encrypted payload under the key uid.
     */
    private String uid;

    public CYPlatformSdkShowaccountWebView(Context context,
                                           CYJHPlatFormCallBackListener loginListener, CYJHConfigBean init, boolean isLoginOut, String uid) {
        // The dialog style is found by its resource name in the host package rather than by a
        // compiled resource ID.
        super(context, CYJHToolClass.getIdByName(
                "zxplatform_sdk_style_dialog", "style",
                context.getPackageName(), context));
        this.context = context;
        this.loginListener = loginListener;
        this.init = init;
        this.isLoginOut = isLoginOut;
        this.uid = uid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 渲染UI
        this.rootView = LayoutInflater.from(context).inflate(
                CYJHToolClass.getIdByName(
                        "zx_platfrom_login_webview", "layout",
                        context.getPackageName(), context), null);
        this.setContentView(rootView);
        // 把Dialog铺满
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // Zero padding, a transparent background and MATCH_PARENT in both directions make the
        // dialog cover the whole screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(wl);

        webView = findViewById(CYJHToolClass.getIdByName(
                "content_webview", "id", context.getPackageName(), context));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView_loadinglayout = findViewById(CYJHToolClass.getIdByName(
                "webView_loadinglayout", "id", context.getPackageName(), context));
        webView_faillayout = findViewById(CYJHToolClass.getIdByName(
                "webView_faillayout", "id", context.getPackageName(), context));
        // Retry reloads, shows the loading panel and clears the error flag, so the next progress
        // of 100 can show the page instead of failing again.
        webView_faillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                showLoadingView();
                isError = false;
            }
        });
        // The loading panel stays up until the first load reports progress 100.
        showLoadingView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With no cache, every opening fetches the page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, so older devices keep the WebView's
            // default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Page scripts reach the AndroidtoJs methods through this global name.
        webView.addJavascriptInterface(new AndroidtoJs(), "ChenYouAndroidJSBridge");
        webView.setWebChromeClient(new WebChromeClient() {
            // Alerts and confirms both become toasts and are confirmed at once, so a page
            // confirm() always gets true without asking the user.
            @Override
            public boolean onJsAlert(WebView view, String url, final String message,
                                     JsResult result) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
                // Confirming releases the page script, which is blocked until the JsResult is
                // answered.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       final String message, JsResult result) {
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
            public void onProgressChanged(WebView view, int progress) {
                // Values below 100 keep the loading panel; at 100 the error flag decides between
                // the failure panel and the page.
                if (progress == 100) {
                    if(isError){
                        showFailView();
                    } else {
                        showWebView();
                    }
                }
                super.onProgressChanged(view, progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Keeps the bridge on the platform's own pages by refusing to navigate anywhere else.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 桥接口只给平台自己的https页面
                if (!(url.startsWith("https://api.platform.example:8443/") || url.startsWith("https://h5.sdkhost.example/"))) {
                    // Returning true drops the navigation, so a plain HTTP link or any other host
                    // does nothing.
                    return true;
                }
                // Returning false lets the WebView load the allowed page itself.
                return false;
            }
            @Override
            public void onPageFinished(WebView webView, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling refuses any page with a certificate error; the load then fails.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only records the failure; the panel switches when progress reaches 100.
                isError = true;
            }
        });

        CYPlatForSdkSysInfoTools infoTools = new CYPlatForSdkSysInfoTools(context);
        // Two separate keys: randomKey travels inside the payload as _rid, while key encrypts the
        // payload and is sent RSA-encrypted as _k.
        String randomKey = CYJHAesUtilsTool.getRandomKey();
        String key = CYJHAesUtilsTool.getRandomKey();
        JSONObject infoJSon = new JSONObject();
        String time = System.currentTimeMillis() + "";
        // The first ten digits of the millisecond clock are whole seconds, e.g. "1700000000123"
        // becomes "1700000000", which fits parseInt.
        time = time.substring(0, 10);
        try {
            infoJSon.put("device", infoTools.getAndroidId());
            // parseInt throws NumberFormatException on a non-numeric channel, and the
            // JSONException catch does not handle that.
            infoJSon.put("channel", Integer.parseInt(init.getChenYouChannel()));
            infoJSon.put("sdk_ver", init.getTeltaRioVersion());
            infoJSon.put("app", init.getChenYouGameId());
            infoJSon.put("ad", init.getChenYouBigAd());
            infoJSon.put("os", "android");
            infoJSon.put("time", Integer.parseInt(time));
            infoJSon.put("package", context.getPackageName());
            infoJSon.put("_rid", randomKey);
            infoJSon.put("ret_type", 0);
            infoJSon.put("isLoginOut", isLoginOut);
            infoJSon.put("uid", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The RSA public key is read from the SDK config properties under the name publick_key.
        String _k = CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(context,
                CYPlatformSdkContactFinalString.CONFIG_FILE).getProperty("publick_key", ""));
        String _d = CYJHAesUtilsTool.encrypt(key, infoJSon.toString());
        String _m = init.getChenYouGameId();
        // _k and _d are the encrypted key and payload; _m is the game ID in plain form so the
        // server can tell which game is calling.
        String url = "https://api.platform.example:8443/android/usdk/getPlayer" + "?_k=" + _k + "&_d="
                + _d + "&_m=" + _m;
        webView.loadUrl(url);
        // The full request address, encrypted parts included, is passed to the SDK log.
        CYJHBaseCore.sendLog(url);
    }

    @Override
    protected CYPlatFormSdkLoginPresenter createPresenter() {
        presenter = new CYPlatFormSdkLoginPresenter(this);
        return presenter;
    }

    @Override
    public void dismiss() {
        // After the WebView is destroyed it cannot load again, so this dialog instance should not
        // be shown again.
        super.dismiss();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Each of the three panel helpers makes exactly one of loading, failure and page visible.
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
     * Builds the script with String.format and runs it on the WebView's thread through post; older
     * platforms use a javascript: load and newer ones use evaluateJavascript, whose result is
     * ignored.
     */
    private void callJs(final WebView webView, final String format,
                        final Object... args) {
        // The SDK level is read once, outside the posted task.
        final int version = android.os.Build.VERSION.SDK_INT;
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (version < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    final String func = String.format(format, args);
                    webView.loadUrl("javascript:" + func);
                } else {
                    final String func = String.format(format, args);
                    webView.evaluateJavascript("javascript:" + func,
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                }
            }
        });
    }
    /**
     * android与js交互的接口
     */
    public class AndroidtoJs {
        // 通过JavaScriptInterface接口传递消息,就是你的js传递过来的对象
        @JavascriptInterface
        public boolean putUser(String jsonString) {
            // Missing name or pwd keys become empty strings through optString. The same pair is
            // stored three ways: as the current user in preferences, in the saved-user list, and
            // in the account file. Only malformed JSON returns false.
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The account name is printed to standard output.
                System.out.println("userName:  " + jsonObject.optString("name"));
                CYPlatformSdkUser userpre = new CYPlatformSdkUser();
                userpre.setUname(jsonObject.optString("name"));
                userpre.setPsw(jsonObject.optString("pwd"));
                CYPlatformSdkSPTools.setPreferences(context, "zxplatformsdk_user", userpre);
                CYPlatformSdkSPTools.putUserToList(context, jsonObject.optString("name"), jsonObject.optString("pwd"));
                CYPlatformAccountTools.setAccountToFile(context, jsonObject.optString("name"), jsonObject.optString("pwd"));
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        @JavascriptInterface
        public void screenshots(String name) {
            // The name is placed between a fixed prefix and .png, e.g. name "01" gives
            // chenyou_sdk01.png in DCIM/Camera.
            File scFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/chenyou_sdk" + name + ".png");
            try {
                String basePath = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera").getCanonicalPath();
                // Stops names that resolve outside the Camera folder. For example, "/../../../x"
                // resolves to x.png at the storage root, which does not start with the Camera
                // path, so no file is written.
                if (!scFile.getCanonicalPath().startsWith(basePath + File.separator)) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If the path cannot be resolved, no screenshot is taken.
                return;
            }
            // Captures this dialog into the checked file.
            CYPlatformSdkScreenShotTools.shoot(context, CYPlatformSdkShowaccountWebView.this, scFile);
        }

        @JavascriptInterface
        public void keFuGo(String msg) {
            // The page passes the address to open, and the customer service activity receives it
            // as the url extra.
            Intent intent = new Intent(context, CYPlatformSdkKeFuActivity.class);
            intent.putExtra("url", msg);
            context.startActivity(intent);
        }
        @JavascriptInterface
        public void ConfirmColse() {//关闭提示
                // Records isChange, then posts an empty message after 1000 ms; the handler does
                // the closing, because bridge methods run on a WebView background thread rather
                // than the UI thread.
                Message msg = new Message();
                CYJHSPTools.put(context, "isChange", true);
                webHandler.sendMessageDelayed(msg, 1000);
        }
    }

    // 关闭对话框并退出游戏进程
   public Handler webHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismiss();
            CYJHToolClass.exitGameProcess((Activity) context);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void show() {
        // On API 19 and above, the bars are hidden before the window first appears, and sticky
        // immersive mode hides them again after a swipe reveals them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            this.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        super.show();
    }

}
