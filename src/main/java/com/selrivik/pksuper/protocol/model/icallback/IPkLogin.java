package com.selrivik.pksuper.protocol.model.icallback;

/**
 * The channel's login plug-in (login_pk); reports through PKGameSDK.setLoginState.
 */
public interface IPkLogin {
    void onLogin();
}
