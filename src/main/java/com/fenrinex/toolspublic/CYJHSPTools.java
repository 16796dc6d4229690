/*
 * Reads and writes values in the private preferences file cyjh_share_data, using the boolean type
 * or a String form.
 */
package com.fenrinex.toolspublic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the SDK: booleans, and anything else as its text.
 */
public class CYJHSPTools {

    private static final String FILE_NAME = "cyjh_share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Every value that is not a Boolean is stored through String.valueOf. An Integer 5
        // therefore reads back as "5", and null as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background; the new value is readable at once within this
        // process.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The type is chosen by the default value. A default that is neither Boolean nor String
        // fails at the cast.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
