/*
 * Connects the game to a channel's plug-ins and to the PK server through one lazily created
 * instance. Plug-ins are classes named in a JSON configuration from PkModel and built by
 * reflection. The application plug-in is built at attach time from the channel configuration; the
 * init, login, pay and submit plug-ins are built only after /pk/init succeeds, from the
 * configuration its switch status picks. Calls must come in order: init before login, and a
 * verified login before pay, since pay sends the token kept from login. Channel plug-ins answer
 * asynchronously by calling setInitState and setLoginState on this instance, and every server call
 * goes through post, which works on its own thread and answers on the main thread with null on any
 * failure.
 */
package com.selrivik.pksuper.protocol.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrivik.pksuper.protocol.model.PkModel;
import com.selrivik.pksuper.protocol.model.icallback.IApplication;
import com.selrivik.pksuper.protocol.model.icallback.IPkInit;
import com.selrivik.pksuper.protocol.model.icallback.IPkLogin;
import com.selrivik.pksuper.protocol.model.icallback.IPkPay;
import com.selrivik.pksuper.protocol.model.icallback.IPkSubmit;
import com.selrivik.pksuper.protocol.request.CommonObject;
import com.selrivik.pksuper.protocol.request.PKLoginInfo;
import com.selrivik.pksuper.protocol.request.PKPayInfo;
import com.selrivik.pksuper.protocol.request.PKReportRoleInfo;
import com.selrivik.pksuper.protocol.response.PKInitInfo;
import com.selrivik.pksuper.protocol.response.PkCreateOrder;
import com.selrivik.pksuper.protocol.response.PkUserInfo;
import com.selrivik.pksuper.protocol.response.Response;
import com.selrivik.pksuper.protocol.utils.MateValueUtils;
import com.selrivik.pksuper.protocol.utils.PKLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The PK layer. Loads the channel plug-ins that PkModel names (application_pk with a Context, the
 * others with the Activity), forwards the application lifecycle to the application plug-in and the
 * activity lifecycle to the listener it registers, and drives init, login, pay, role submit and
 * logout, verifying login and making orders at the PK server. The server's address and the
 * request credentials are manifest meta-data (M92HWAN_PK_*).
 */
public class PKGameSDK {
    /**
     * MateValueUtils logs under the same tag, so the whole layer's output can be filtered by one
     * tag.
     */
    private static final String TAG = "pkgame";

    /**
     * These are the values the game's IPKGameCallBack receives; they match the codes listed on
     * that interface.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;
    public static final int LOGIN_SUCCESS = 1000;
    public static final int LOGIN_FAIL = 1001;
    public static final int PAY_FAIL = 2001;
    public static final int LOGOUT_SUCCESS = 3000;

    /**
     * Created on the first getInstance and never cleared, so plug-ins and state live as long as
     * the process.
     */
    private static PKGameSDK instance;

    /**
     * Built in onAppAttachBaseContext; when it fails to load it stays null, and the application
     * lifecycle calls then do nothing.
     */
    private IApplication pkApplication;
    /**
     * Set by the application plug-in; while it is null, every activity lifecycle call is dropped.
     */
    private IPKGameActivityListener activityListener;
    /**
     * The four channel plug-ins stay null until a successful /pk/init reply loads them, and each
     * one may stay null on its own if its class fails to load.
     */
    private IPkInit pkInit;
    private IPkLogin pkLogin;
    private IPkPay pkPay;
    private IPkSubmit pkSubmit;
    /**
     * Replaced on every init call; login, setLoginState and pay call it directly, so init must
     * have run first.
     */
    private IPKGameCallBack callBack;
    /**
     * Set only by a verified login and cleared by onGameLogout; pay reads its publish token.
     */
    private PkUserInfo userInfo;

    private PKGameSDK() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized PKGameSDK getInstance() {
        if (instance == null) {
            instance = new PKGameSDK();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setActivityListener(IPKGameActivityListener listener) {
        this.activityListener = listener;
    }

    /* ---------------- application lifecycle ---------------- */

    public void onAppAttachBaseContext(Application application, Context base) {
        // The switch status is only known after /pk/init, so the application plug-in always comes
        // from the channel configuration and is constructed with the base Context.
        pkApplication = (IApplication) loadPlugin(PkModel.getChannelConfig(), "application_pk", Context.class, base);
        if (pkApplication != null) {
            pkApplication.onAttachBaseContext(base, application);
        }
    }

    /**
     * Relies on onAppAttachBaseContext having run first, as it does for an Application.
     */
    public void onAppOnCreate(Application application) {
        if (pkApplication != null) {
            pkApplication.onCreate(application);
        }
    }

    public void onAppOnConfigurationChanged(Application application, Configuration newConfig) {
        if (pkApplication != null) {
            pkApplication.onConfigurationChanged(newConfig, application);
        }
    }

    public void onAppOnTerminate(Application application) {
        if (pkApplication != null) {
            pkApplication.onTerminate(application);
        }
    }

    /* ---------------- activity lifecycle ---------------- */

    public void onCreate(Activity activity) {
        // Events that arrive before the plug-in registers its listener are not replayed later.
        if (activityListener != null) {
            activityListener.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        if (activityListener != null) {
            activityListener.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityListener != null) {
            activityListener.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityListener != null) {
            activityListener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityListener != null) {
            activityListener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityListener != null) {
            activityListener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityListener != null) {
            activityListener.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activityListener != null) {
            activityListener.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            activityListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The listener's method is named onRequestPermissionResult, in the singular.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }

    /* ---------------- init ---------------- */

    /**
     * Asks the PK server for the channel's switches, loads the plug-ins of the configuration they
     * select (switch_status 1: the switched pay) and starts the channel's init, which answers
     * through setInitState.
     */
    public void init(Context context, IPKGameCallBack callBack) {
        // Stored before the request so that setInitState, called later by the init plug-in, can
        // reach the game.
        this.callBack = callBack;
        // The context must be an Activity, because it is cast here and handed to each plug-in's
        // constructor.
        final Activity activity = (Activity) context;
        // The request carries only the common fields that post fills in.
        post(context, "/pk/init", new CommonObject(), PKInitInfo.class, new ResultListener<PKInitInfo>() {
            @Override
            public void onResult(PKInitInfo info) {
                // A null reply (network or parse failure) or any code other than 200 ends init
                // here with INIT_FAIL; for a null reply the message is "network error".
                if (!isOk(info)) {
                    PKGameSDK.this.callBack.onInitState(INIT_FAIL, message(info));
                    return;
                }
                // For example, switch_status 1 picks the switch pay configuration, while 0 or any
                // other value picks the channel configuration.
                String config = info.getSwitch_status() == 1 ? PkModel.getSwitchPayConfig() : PkModel.getChannelConfig();
                // Each plug-in is loaded on its own; a missing login or pay plug-in is reported
                // only later, as LOGIN_FAIL or PAY_FAIL when the game calls it.
                pkInit = (IPkInit) loadPlugin(config, "init_pk", Activity.class, activity);
                pkLogin = (IPkLogin) loadPlugin(config, "login_pk", Activity.class, activity);
                pkPay = (IPkPay) loadPlugin(config, "pay_pk", Activity.class, activity);
                pkSubmit = (IPkSubmit) loadPlugin(config, "submit_pk", Activity.class, activity);
                // Only the init plug-in is required for init to go on.
                if (pkInit == null) {
                    PKGameSDK.this.callBack.onInitState(INIT_FAIL, "init_pk not loaded");
                    return;
                }
                // The outcome arrives later, when the plug-in calls setInitState.
                pkInit.onInit();
            }
        });
    }

    /**
     * Maps the plug-in's boolean to INIT_SUCCESS 1 or INIT_FAIL 0, and does nothing if init was
     * never called.
     */
    public void setInitState(boolean success, String msg) {
        PKLog.w(TAG, "setInitState " + success + " " + msg);
        if (callBack != null) {
            callBack.onInitState(success ? INIT_SUCCESS : INIT_FAIL, msg);
        }
    }

    /* ---------------- login ---------------- */

    public void login() {
        // Null before a successful init, or when the login plug-in failed to load.
        if (pkLogin == null) {
            callBack.LoginState(LOGIN_FAIL, null);
            return;
        }
        pkLogin.onLogin();
    }

    /**
     * The channel's login result; a success is verified at the PK server, which answers the user.
     */
    public void setLoginState(Activity activity, boolean success, PKLoginInfo loginInfo) {
        // loginInfo must be non-null even on failure, since its message is logged first.
        PKLog.w(TAG, "setLoginState " + success + " " + loginInfo.getMsg());
        if (!success) {
            callBack.LoginState(LOGIN_FAIL, null);
            return;
        }
        // loginInfo itself is sent as the request, after post adds the common fields to it.
        post(activity, "/pk/login", loginInfo, PkUserInfo.class, new ResultListener<PkUserInfo>() {
            @Override
            public void onResult(PkUserInfo info) {
                if (!isOk(info)) {
                    callBack.LoginState(LOGIN_FAIL, null);
                    return;
                }
                // Kept until onGameLogout clears it or the next verified login replaces it.
                userInfo = info;
                callBack.LoginState(LOGIN_SUCCESS, info);
            }
        });
    }

    /* ---------------- pay ---------------- */

    /**
     * Makes the order at the PK server and hands it, with its role info, to the channel's pay.
     * Only a failure is reported here: the channel's pay reports nothing back.
     */
    public void pay(Context context, PKPayInfo payInfo) {
        if (pkPay == null) {
            callBack.onPayState(PAY_FAIL);
            return;
        }
        // With no verified login the token is null, and the order is still requested.
        payInfo.setUser_token(userInfo == null ? null : userInfo.getPublish_token());
        post(context, "/pk/order", payInfo, PkCreateOrder.class, new ResultListener<PkCreateOrder>() {
            @Override
            public void onResult(PkCreateOrder order) {
                // A null reply or a non-200 code reports PAY_FAIL; otherwise the plug-in gets the
                // server's order and nothing more is reported here.
                if (!isOk(order)) {
                    callBack.onPayState(PAY_FAIL);
                    return;
                }
                pkPay.onPay(order);
            }
        });
    }

    /* ---------------- role, logout ---------------- */

    public void submitRoleInfo(Context context, PKReportRoleInfo roleInfo) {
        // Dropped without any callback when no submit plug-in was loaded.
        if (pkSubmit != null) {
            pkSubmit.onSubmit(roleInfo);
        }
    }

    public void onGameLogout() {
        // Cleared first, so a pay started after logout carries no token.
        userInfo = null;
        // The channel's listener hears of the logout before the game's callback gets
        // LOGOUT_SUCCESS.
        if (activityListener != null) {
            activityListener.onGameLogout();
        }
        if (callBack != null) {
            callBack.onLogout(LOGOUT_SUCCESS);
        }
    }

    /* ---------------- plug-ins ---------------- */

    private Object loadPlugin(String config, String key, Class<?> argType, Object arg) {
        // config is a JSON object that maps each key to a class name. For example, with key
        // "login_pk" mapped to x.Login, this returns new x.Login(activity) through its constructor
        // that takes one Activity.
        try {
            JsonObject json = JsonParser.parseString(config).getAsJsonObject();
            return Class.forName(json.get(key).getAsString()).getConstructor(argType).newInstance(arg);
        } catch (Exception e) {
            // Reached on bad JSON, a missing key (get returns null), an unknown class, no matching
            // constructor, or a constructor that throws; each case is logged and yields null.
            PKLog.w(TAG, key + " not loaded: " + e);
            return null;
        }
    }

    /* ---------------- PK server ---------------- */

    private interface ResultListener<T> {
        /** On the main thread; null when the request failed. */
        void onResult(T reply);
    }

    /**
     * Only code 200 counts; a null reply means post failed.
     */
    private static boolean isOk(Response reply) {
        return reply != null && reply.getCode() == Response.CODE_OK;
    }

    private static String message(Response reply) {
        // The server's msg may itself be null.
        return reply == null ? "network error" : reply.getMsg();
    }

    /**
     * POSTs the request's fields, with the common fields from the meta-data and the sign, to the
     * PK server off the main thread, and hands the parsed reply to the listener on the main thread.
     */
    private <T extends Response> void post(Context context, String path, CommonObject request,
                                           final Class<T> type, final ResultListener<T> listener) {
        // Any meta-data value that is absent becomes "" and is sent as such.
        request.setApp_id(MateValueUtils.getMetaValue(context, "M92HWAN_PK_APP_ID"));
        request.setChannel_id(MateValueUtils.getMetaValue(context, "M92HWAN_PK_CHANNEL_ID"));
        request.setChannel_key(MateValueUtils.getMetaValue(context, "M92HWAN_PK_CHANNEL_KEY"));
        request.setClient_id(MateValueUtils.getMetaValue(context, "M92HWAN_PK_CLIENT_ID"));
        request.setClient_key(MateValueUtils.getMetaValue(context, "M92HWAN_PK_CLIENT_KEY"));
        // Seconds since the epoch, as text; for example, 12345678 ms gives "12345".
        request.setTs(String.valueOf(System.currentTimeMillis() / 1000));
        // The parameter map is built here on the caller's thread, so every request field must be
        // set before post is called.
        final Map<String, String> params = request.toSignedParams(MateValueUtils.getMetaValue(context, "M92HWAN_PK_APP_KEY"));
        // If the URL meta-data is absent, the address is the bare path, new URL rejects it, and
        // the listener gets null.
        final String url = MateValueUtils.getMetaValue(context, "M92HWAN_PK_URL") + path;
        // A new thread per request keeps network work off the main thread, where Android forbids
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                T reply = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Pairs are form-encoded in the map's iteration order; for example, a="1 2"
                    // and b="x" give a=1+2&b=x.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Connect and read each time out after 15 s, which ends in a null reply.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // For an HTTP error status getInputStream throws, so such replies also end as
                    // null.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                        PKLog.w(TAG, url + " -> " + text);
                        // Gson leaves fields missing from the JSON at their defaults, so a reply
                        // without a code has code 0 and fails isOk.
                        reply = new Gson().fromJson(text, type);
                    }
                } catch (Exception e) {
                    // Any failure here (encoding, connection, timeout, HTTP error, malformed JSON)
                    // leaves reply null.
                    PKLog.w(TAG, url + " failed: " + e);
                }
                // A final copy for the Runnable below.
                final T result = reply;
                // The listener runs on the main thread exactly once per request, with the parsed
                // reply or null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }).start();
    }
}
