/*
 * Receives the login outcome; the facade reports code -1 through onFailture when login or
 * switchAccount run before init.
 */
package com.calrezo.platformsdk.interfaces;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

public interface CYPlatformSdkPlatLoginListener {
    // 用户登陆成功
    void onSuccess(String token, CYPlatformSdkUser user);
    // 用户登陆失败
    void onFailture(int returnCode, String msg);
}
