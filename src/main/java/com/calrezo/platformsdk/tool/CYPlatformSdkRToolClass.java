package com.calrezo.platformsdk.tool;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Platform-only helpers. Properties, resource ids and process exit come from
 * com.fenrinex.toolspublic.CYJHToolClass.
 */
public class CYPlatformSdkRToolClass {

    /**
     * Whether the app holds the storage permission, with which the login also offers the
     * saved-accounts file. A failed check counts as not granted.
     */
    public static boolean checkStoragePermission(Context context) {
        int result = PackageManager.PERMISSION_DENIED;
        try {
            result = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
