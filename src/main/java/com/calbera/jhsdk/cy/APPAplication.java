/*
 * Application subclass whose only startup work is CYJHAplication's own onCreate.
 */
package com.calbera.jhsdk.cy;

import com.fenrinex.api.sdk.CYJHAplication;

public class APPAplication extends CYJHAplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
