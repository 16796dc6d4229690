package com.aldavio.sdk.msdk.model.init;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data kept in preferences: whether the user has agreed to the agreement shown at first launch.
 */
public class SDKDataConfig {
    private static final String SP_NAME = "sim_sdk_data";
    private static final String KEY_IS_AGREE = "is_agree";

    public static boolean getISAgree(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_AGREE, false);
    }

    public static void setISAgree(Context context, boolean isAgree) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_AGREE, isAgree);
        editor.apply();
    }
}
