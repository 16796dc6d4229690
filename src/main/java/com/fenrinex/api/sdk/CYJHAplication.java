/*
 * Application entry point that adds nothing to the base application's startup.
 */
package com.fenrinex.api.sdk;

import com.aldavio.sdk.msdk.api.PKSIMApplication;

public class CYJHAplication extends PKSIMApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
