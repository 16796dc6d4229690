package com.selrivik.pksuper.protocol.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data.
 */
public class MateValueUtils {

    /**
     * The meta-data value as text (aapt stores number-like values as numbers), or "" when absent.
     */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            PKLog.w("pkgame", "meta-data " + name + ": " + e);
        }
        return "";
    }
}
