/*
 * Stand-in for the channel SDK com.kyzh.sdk2 (outside code, not shipped here): a plain sign-in and
 * billing service with the members the PK channel plug-ins call. Init succeeds with an app id and
 * keys; login signs in this device's guest and issues it a token (the servers' stand-in checks
 * tokens with isIssued, as a server asks the channel's); pay answers unpaid; role push and logout
 * succeed. Answers come on the main thread. The stand-in server's settings "kyzh.init" and
 * "kyzh.login" = "error" make init or login fail.
 */
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer;

public class KyzhLib {
    private static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    private static boolean initialised;
    private static String guest;

    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean optionA, boolean optionB, final InitListener listener) {
        final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(loginKey) && !TextUtils.isEmpty(payKey)
                && !"error".equals(StandInServer.settings.get("kyzh.init"));
        initialised = ok;
        answer(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.success();
                } else {
                    listener.error();
                }
            }
        });
    }

    public static void startLogin(final AccountListener listener) {
        if (!initialised || "error".equals(StandInServer.settings.get("kyzh.login"))) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.error(initialised ? "登录失败" : "未初始化");
                }
            });
            return;
        }
        if (guest == null) {
            guest = "guest" + (100000 + new Random().nextInt(900000));
        }
        final String name = guest;
        final String token = UUID.randomUUID().toString().replace("-", "");
        issuedTokens.put(token, name);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.success(token, name);
            }
        });
    }

    /** Whether this service issued the token to the user. */
    public static boolean isIssued(String token, String username) {
        return token != null && username != null && username.equals(issuedTokens.get(token));
    }

    public static void startPay(Activity activity, String orderId, String zoneId, String price, String roleId,
                                String extra, final PayListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.error("unpaid");
            }
        });
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String extra, String zoneId,
                                    String zoneName, final GuestLoginListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.success();
            }
        });
    }

    public static void logOut(final LogoutListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.success();
            }
        });
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
