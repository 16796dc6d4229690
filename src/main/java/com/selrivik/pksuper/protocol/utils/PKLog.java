package com.selrivik.pksuper.protocol.utils;

import android.util.Log;

/**
 * Log output of the PK layer.
 */
public class PKLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
