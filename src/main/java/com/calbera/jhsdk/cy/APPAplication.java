package com.calbera.jhsdk.cy;

import com.teltario.api.sdk.CYJHAplication;

/**
 * Application entry point that only runs CYJHAplication's onCreate.
 */
public class APPAplication extends CYJHAplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
