package com.selrivik.pksuper.protocol.sdk;

import com.selrivik.pksuper.protocol.response.PkUserInfo;

/**
 * The game's callback. Codes: init 1 success, 0 failure; login 1000 success, 1001 failure; pay
 * 2000 paid, 2001 failure; logout 3000.
 */
public interface IPKGameCallBack {
    void onInitState(int code, String msg);

    void LoginState(int code, PkUserInfo userInfo);

    void onPayState(int code);

    void onLogout(int code);
}
