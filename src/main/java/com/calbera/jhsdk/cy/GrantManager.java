/*
 * Checks runtime permissions and reports each one to a GrantCallback, starting GrantActivity to
 * ask the user for any that are missing. checkPermissions picks the pre-API-23 path, which reports
 * each permission as granted, or the API 23+ path, which queries each permission and collects the
 * missing ones. The missing ones go out with a fresh request code whose callback is kept in
 * mCallbacks. GrantActivity later passes the system's answer to onRequestPermissionsResult, which
 * looks the callback up by code, reports each permission and drops the entry. The singleton is
 * what both sides of that round trip reach.
 */
package com.calbera.jhsdk.cy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GrantManager {
    private static final String tag = "GrantManager";
    private static GrantManager mInstance = null;
    /**
     * Holds the last code handed out. It starts at -1, so the first generated code is 0.
     */
    private int mRequestCode = -1;
    public static final String REQUEST_CODE = "requestCode";
    public static final String REQUEST_PERMISSIONS = "requestPermission";
    private Set<String> mSupportPermissions = null;
    /**
     * Holds pending callbacks keyed by request code. An entry lives from the launch of
     * GrantActivity until its result arrives.
     */
    private SparseArray<GrantCallback> mCallbacks;


    public GrantManager() {
        mCallbacks = new SparseArray<>();
    }

    /**
     * Lazily creates the one shared instance that callers and GrantActivity both use.
     */
    public static GrantManager getInstance() {
        if (mInstance == null) {
            synchronized (GrantManager.class) {
                if (mInstance == null) {
                    mInstance = new GrantManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Fills mSupportPermissions with the string value of each public constant in
     * Manifest.permission, read by reflection. The argument to get is ignored because those fields
     * are static. The set is created on first use and kept across calls.
     */
    private synchronized void initializePermissionsMap() {
        if (mSupportPermissions == null) {
            mSupportPermissions = new HashSet<String>(1);
        }
        Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String name = null;
            try {
                name = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(tag, "Could not access field", e);
            }
            mSupportPermissions.add(name);
        }
    }


    /**
     * Reports every permission as supported, so the onGrantNoSupport branches below are not taken.
     */
    private boolean isSupportRequestPermission(String permission) {
        return true;
    }

    /**
     * A null activity, array or callback returns without any callback. An empty array also
     * produces none.
     */
    public void checkPermissions(Activity activity, String[] permissions, GrantCallback callback) {
        if (activity == null || permissions == null || callback == null) {
            return;
        }

        // Before API 23 permissions are granted at install time, so no runtime query is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPermissionsBefore23(activity, permissions, callback);
        } else {
            checkPermissions23(activity, permissions, callback);
        }
    }

    private void checkPermissionsBefore23(Activity activity, String[] permissions, GrantCallback callback) {
        for (String permission : permissions) {
            if (!isSupportRequestPermission(permission)) {
                callback.onGrantNoSupport(permission);
            } else {
                callback.onGranted(permission);
            }
        }
    }

    /**
     * Granted permissions are reported at once, and the rest are gathered so that one request
     * covers them all. For example, with CAMERA held and RECORD_AUDIO missing, onGranted(CAMERA)
     * fires now and RECORD_AUDIO goes to GrantActivity.
     */
    private void checkPermissions23(Activity activity, String[] permissions, GrantCallback callback) {
        ArrayList<String> permissionsDenied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isSupportRequestPermission(permission)) {
                callback.onGrantNoSupport(permission);
            } else {
                // If checkSelfPermission throws, permsResult stays PERMISSION_GRANTED and the
                // permission is reported as granted.
                int permsResult = PackageManager.PERMISSION_GRANTED;
                try {
                    permsResult = ActivityCompat.checkSelfPermission(activity, permission);
                    System.out.println("checkSelfPermission:  " + permsResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (permsResult == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(permission);
                } else {
                    permissionsDenied.add(permission);
                }
            }
        }

        // Ask for the missing permissions through GrantActivity
        if (permissionsDenied.size() > 0) {
            // The callback is stored before the activity starts, so it is in place when the result
            // comes back.
            int requestCode = generateRequestCode();
            mCallbacks.put(requestCode, callback);
            Intent intent = new Intent();
            intent.setClass(activity, GrantActivity.class);
            intent.putStringArrayListExtra(REQUEST_PERMISSIONS, permissionsDenied);
            intent.putExtra(REQUEST_CODE, requestCode);
            activity.startActivity(intent);
        }
    }


    /**
     * A code with no stored callback, already handled or never issued, is ignored. The permissions
     * and grantResults arrays are read in parallel by index.
     */
    public void onRequestPermissionsResult(Activity grantActivity, int requestCode,
                                           String permissions[], int[] grantResults) {
        GrantCallback callback = mCallbacks.get(requestCode);
        if (callback != null) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(permission);
                } else {
                    callback.onGrantDeny(permission);
                }
            }
            // Removing the entry means a repeated result for the same code reports nothing.
            mCallbacks.remove(requestCode);
        }
    }


    /**
     * Codes cycle through 0 to 300. From 299 the calls return 300, then 0, then 1. A code still
     * pending 301 requests later would have its callback replaced by put.
     */
    private int generateRequestCode() {
        mRequestCode += 1;
        if (mRequestCode > 300) {
            mRequestCode = 0;
        }
        return mRequestCode;
    }

}
