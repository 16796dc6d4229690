/*
 * Receives the initialisation outcome; the facade calls onFailture when it has no platform
 * implementation.
 */
package com.calrezo.platformsdk.interfaces;

import android.os.Bundle;

public interface CYPlatformSdkPlatInitListener {
    void onSuccess(Bundle params);
    void onFailture(String msg);
    void loginOut(int logOutCallBackCode);
}
