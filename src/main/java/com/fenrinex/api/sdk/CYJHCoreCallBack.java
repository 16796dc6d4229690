/*
 * Request callback for a login reply that keeps the core and the login type. Success forwards to
 * core.loginGetCallBack with that type. Error and timeout report code -1 with errorMessage on the
 * shared static LoginCallback, whatever value type holds.
 */
package com.fenrinex.api.sdk;

import android.os.Bundle;

import com.teltario.http.core.CYJHRequestCallBack;

//登录请求回调对象
class CYJHCoreCallBack implements CYJHRequestCallBack {


    final CYJHCore core;
    private final int type;

    CYJHCoreCallBack(CYJHCore core, int type) {
        this.core = core;
        this.type = type;
    }

    @Override
    public void onRequestSuccess(String content, String randomKey, String key) {
        core.loginGetCallBack(content, type, randomKey, key);
    }

    @Override
    public void onRequestError(String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorMsg);
        CYJHCore.initListener.LoginCallback(-1, bundle);

    }

    @Override
    public void onRequestTimeout(String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorMsg);
        CYJHCore.initListener.LoginCallback(-1, bundle);
    }
}
