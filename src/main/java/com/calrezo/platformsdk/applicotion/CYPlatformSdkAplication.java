/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.calrezo.platformsdk.applicotion;

import android.app.Application;

public class CYPlatformSdkAplication extends Application {

    private static CYPlatformSdkAplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
