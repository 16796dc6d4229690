/*
 * Single result callback; the facade reports code -1 through it when pay or exitGame run before
 * init.
 */
package com.calrezo.platformsdk.interfaces;

/**
 * 公共回调
 */
public interface CYPlatformSdkPlatCommonListener {
    void onCallBack(int returnCode, String msg);
}
