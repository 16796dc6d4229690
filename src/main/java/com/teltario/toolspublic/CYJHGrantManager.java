/*
 * Checks one runtime permission for an activity and reports the outcome through a
 * CYJHGrantCallback. Below Android 6.0 (API 23), the current status is reported at once. From 6.0
 * on, a granted permission is reported at once, and a denied one is sent to CYJHGrantActivity in
 * an intent together with a fresh request code. The callback is stored in a SparseArray under that
 * code until onRequestPermissionsResult is called with the same code, which reports each result
 * and drops the entry. Both calls must therefore reach the same instance, which getInstance
 * provides as a process-wide singleton.
 */
package com.teltario.toolspublic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.SparseArray;

import com.teltario.listener.CYJHGrantCallback;
import com.teltario.ui.view.CYJHGrantActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CYJHGrantManager {
    private static final String tag = "GrantManager";

    /**
     * Intent extra keys under which checkPermissions23 passes the request code and the list of
     * denied permissions to CYJHGrantActivity.
     */
    public static final String REQUEST_CODE = "requestCode";
    public static final String REQUEST_PERMISSIONS = "requestPermission";

    /**
     * Last code handed out by generateRequestCode; starting at -1 makes the first code 0.
     */
    private int mRequestCode = -1;
    private Set<String> mSupportPermissions = null;
    /**
     * Callbacks waiting for a result, keyed by request code: checkPermissions23 adds entries and
     * onRequestPermissionsResult removes them once delivered.
     */
    private SparseArray<CYJHGrantCallback> mCallbacks = new SparseArray<>();

    private static CYJHGrantManager mInstance;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static CYJHGrantManager getInstance() {
        if (mInstance == null) {
            synchronized (CYJHGrantManager.class) {
                if (mInstance == null) {
                    mInstance = new CYJHGrantManager();
                }
            }
        }

        return mInstance;
    }

    private synchronized void initializePermissionsMap() {
        if (mSupportPermissions == null) {
            mSupportPermissions = new HashSet<>(1);
        }

        Field[] fields = Manifest.permission.class.getFields();

        for (Field field : fields) {
            String name = null;

            try {
                // The permission fields are static, so the object passed to get is ignored; if
                // access fails, name stays null and null is added to the set.
                name = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(tag, "Could not access field", e);
            }

            mSupportPermissions.add(name);
        }
    }

    private boolean isSupportRequestPermission(String permission) {
        return true;
    }

    /**
     * 检查权限
     *
     * @param activity
     * @param permission
     * @param callback
     */
    public void checkPermissions(final Activity activity,
                                 final String permission,
                                 final CYJHGrantCallback callback) {

        // Any null argument makes the call return without invoking the callback.
        if (activity == null || permission == null || callback == null) {
            return;
        }
        // Before API 23 permissions are fixed at install time, so only the current status can be
        // reported; from API 23 a denied permission can still be requested at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPermissionsBefore23(activity, permission, callback);
        } else {
            checkPermissions23(activity, permission, callback);
        }
    }


    private void checkPermissionsBefore23(final Activity activity,
                                          final String permission,
                                          final CYJHGrantCallback callback
    ) {

        if (!isSupportRequestPermission(permission)) {
            callback.onGrantNoSupport(permission);
        } else {
            // Starts as granted, so if checkSelfPermission throws, the permission is reported as
            // granted.
            int status = PackageManager.PERMISSION_GRANTED;
            try {
                status = ActivityCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.e("SM", "RuntimeException");
            }
            if (status == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(permission);
            } else {
                callback.onGrantDeny(permission);
            }
        }

    }

    private void checkPermissions23(final Activity activity,
                                    final String permission,
                                    final CYJHGrantCallback callback
    ) {

        // Holds at most the single permission passed in, and only when it was found not granted.
        ArrayList<String> permissionsDenied = new ArrayList<>();
        if (!isSupportRequestPermission(permission)) {
            callback.onGrantNoSupport(permission);
        } else {
            int status = PackageManager.PERMISSION_GRANTED;
            try {
                status = ActivityCompat.checkSelfPermission(activity, permission);
                System.out.println("checkSelfPermission:  " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (status == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(permission);
            } else {
                permissionsDenied.add(permission);
            }
        }


        // The callback is stored under the new code before the activity starts, so a result
        // arriving for that code can find it.
        if (permissionsDenied.size() > 0) {
            int requestCode = generateRequestCode();
            mCallbacks.put(requestCode, callback);

            Intent intent = new Intent();
            intent.setClass(activity, CYJHGrantActivity.class);
            intent.putStringArrayListExtra(REQUEST_PERMISSIONS, permissionsDenied);
            intent.putExtra(REQUEST_CODE, requestCode);
            activity.startActivity(intent);
        }
    }

    /**
     * 权限结果回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(final Activity activity,
                                           final int requestCode,
                                           final String permissions[],
                                           final int[] grantResults) {
        // A code with no stored callback is ignored.
        CYJHGrantCallback callback = mCallbacks.get(requestCode);
        if (callback == null)
            return;

        // permissions and grantResults are read in parallel by index; each permission gets its own
        // onGranted or onGrantDeny call.
        for (int i = 0; i < permissions.length; ++i) {

            String permission = permissions[i];
            int result = grantResults[i];

            if (result == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(permission);
            } else {
                callback.onGrantDeny(permission);
            }
        }

        // Removed only after every result is delivered, so a repeated result for the same code is
        // ignored.
        mCallbacks.remove(requestCode);
    }

    /**
     * Yields 0, 1, ..., 300 and then wraps: the increment after 300 gives 301, which is reset to
     * 0. A callback still waiting under a code is replaced when that code is issued again.
     */
    private int generateRequestCode() {
        mRequestCode++;
        if (mRequestCode > 300) {
        	mRequestCode = 0;
        }

        return mRequestCode;
    }
}
