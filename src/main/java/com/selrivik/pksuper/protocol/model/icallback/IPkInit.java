package com.selrivik.pksuper.protocol.model.icallback;

/**
 * The channel's init plug-in (init_pk); reports through PKGameSDK.setInitState.
 */
public interface IPkInit {
    void onInit();
}
