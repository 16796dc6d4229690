/*
 * An Application subclass that passes each process lifecycle callback to the PKGameSDK singleton
 * after the superclass handler has run. The hooks fire only if the manifest names this class as
 * the application. attachBaseContext reaches the SDK before onCreate because Android calls it
 * first.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;
import android.content.res.Configuration;

import com.selrivik.pksuper.protocol.sdk.PKGameApplication;
import com.selrivik.pksuper.protocol.sdk.PKGameSDK;

public class PKSIMApplication extends PKGameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        PKGameSDK.getInstance().onAppOnCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        PKGameSDK.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        PKGameSDK.getInstance().onAppOnConfigurationChanged(this,newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        PKGameSDK.getInstance().onAppOnTerminate(this);
    }
}
