package com.selrivik.pksuper.protocol.model.icallback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's application plug-in (application_pk): receives the application lifecycle from
 * PKGameSDK.
 */
public interface IApplication {
    void onCreate(Application application);

    void onAttachBaseContext(Context base, Application application);

    void onConfigurationChanged(Configuration newConfig, Application application);

    void onTerminate(Application application);
}
