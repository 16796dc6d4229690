/*
 * Writes debug and warning lines to Logcat under the single tag SIMGameSDK.
 */
package com.aldavio.sdk.msdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SIMGameSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
