/*
 * Requests one runtime permission per checkPermission call through CYJHGrantManager and reports a
 * single outcome to the caller's Callback on the main thread. A denial shows a dialog. If the user
 * picks settings, the delegate opens the app's details page and registers itself in a static list.
 * The static onResume later calls onSettingBack on each waiting delegate to recheck what was sent
 * there. Three lists hold the state (pending, denied, sent to settings), and the outcome is
 * decided once nothing is pending.
 */
package com.teltario.toolspublic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.teltario.dialog.CYJHDialogCommon;
import com.teltario.listener.CYJHGrantCallback;
import com.teltario.listener.CYJHSdkCallBackResultListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 处理权限请求, 被拒绝时引导用户去设置页开启
 */

public class CYJHGrantDelegate {

    /**
     * Permissions whose outcome is still open. The callback fires only once this list is empty.
     */
    private ArrayList<String> mCheckPermissions = new ArrayList<>();
    /**
     * Denied permissions. Any left here when the pending list empties turns the outcome into a
     * deny.
     */
    private ArrayList<String> mDenyPermissions = new ArrayList<>();
    /**
     * Permissions the user was sent to settings for; onSettingBack rechecks them.
     */
    private ArrayList<String> mGoSettingPermissions = new ArrayList<>();
    /**
     * Activity used for that recheck. It is dropped once an outcome is decided.
     */
    private Context mActContext = null;
    private Callback mCallback = null;
    /**
     * Static and shared by all delegates. It is created on first use and emptied after each
     * onResume pass.
     */
    private static ArrayList<CYJHGrantDelegate> mWaitResumeDelegate = null;

    /**
     * Posting to the main looper runs the recheck after the current message. Clearing the list
     * afterwards means each delegate is rechecked once per trip to settings.
     */
    public static void onResume() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mWaitResumeDelegate != null) {
                    for (CYJHGrantDelegate delegate : mWaitResumeDelegate) {
                        delegate.onSettingBack();
                    }
                    mWaitResumeDelegate.clear();
                }
            }
        });
    }

    public interface Callback {
        void onGranted();

        void onGrantDeny();
    }

    /**
     * Runtime permission requests exist from API 23 (M) onward; earlier versions grant at install.
     */
    private static boolean isVersion23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Any permission other than these two falls to the generic label.
     */
    private static String getPermissionTitle(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "设备信息";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else {
            return "手机";
        }
    }

    private static String getPermissionMessage(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else {
            return "必须权限";
        }
    }

    /**
     * If the package lookup fails, the placeholder name is returned.
     */
    private static String getAppName(Context context) {
        String appName = "游戏名称";
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            applicationInfo = packageInfo.applicationInfo;
            appName = applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * This overwrites mCallback. Starting a second check before the first one resolves replaces
     * the first caller's callback.
     */
    public void checkPermission(final Activity activity, final String permission, final String usage, Callback callback) {
        mCallback = callback;

        // On older versions, or when ActivityCompat.requestPermissions is not found, the check
        // grants at once.
        if (isVersion23() && CYJHGrantDelegate.checkRequestPermissionMethod()) {
            mCheckPermissions.add(permission);
            MyGrantCallback grantCallback = new MyGrantCallback() {
                @Override
                public void onGranted(String permission) {
                    mCheckPermissions.remove(permission);
                    // The outcome waits until no other permission is still pending; a permission
                    // still denied then makes it a deny.
                    if (mCheckPermissions.size() == 0) {
                        if (mDenyPermissions.size() == 0) {
                            onUIThreadGranted();
                        } else {
                            onUIThreadDeny();
                        }
                    }
                }

                @Override
                public void onGrantNoSupport(String permission) {
                    mCheckPermissions.remove(permission);
                    if (mCheckPermissions.size() == 0) {
                        onUIThreadDeny();
                    }
                }

                @Override
                public void onGrantDeny(final String permission) {
                    // Recorded before the dialog, so the permission counts as denied unless
                    // onSettingBack later finds it granted.
                    mDenyPermissions.add(permission);
                    String appName = getAppName(activity);
                    CYJHDialogCommon sdkDialog = new CYJHDialogCommon(activity, new CYJHSdkCallBackResultListener() {
                        @Override
                        public void onCallback(int code, Bundle bundle) {
                            // 2: 去设置, 1: 关闭
                            if (code == 2) {
                                try {
                                    Intent intent = new Intent();
                                    // Opens this app's own details page in system settings,
                                    // addressed by a package URI.
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);

                                    // Registered only after startActivity succeeds, so a failed
                                    // launch never waits for onResume.
                                    mGoSettingPermissions.add(permission);
                                    mActContext = activity;
                                    if (mWaitResumeDelegate == null) {
                                        mWaitResumeDelegate = new ArrayList<>();
                                    }
                                    mWaitResumeDelegate.add(CYJHGrantDelegate.this);
                                } catch (Exception e) {
                                    // If settings cannot be opened, the permission is given up as
                                    // denied.
                                    e.printStackTrace();
                                    mCheckPermissions.remove(permission);
                                    if (mCheckPermissions.size() == 0) {
                                        onUIThreadDeny();
                                    }
                                }
                            } else if (code == 1) {
                                // Closing the dialog gives up on this permission.
                                mCheckPermissions.remove(permission);
                                if (mCheckPermissions.size() == 0) {
                                    onUIThreadDeny();
                                }
                            }
                        }
                    }, 2, "为保证游戏正常运行，请开启" + usage + "权限。\n设置路径：设置->应用->{" + appName + "}->权限->" + usage,
                            "关闭", "去设置", "", false, false, true);
                    sdkDialog.show();
                }
            };
            CYJHGrantManager.getInstance().checkPermissions(activity, permission, grantCallback);
        } else {
            onUIThreadGranted();
        }
    }

    public void onSettingBack() {
        for (String permission : mGoSettingPermissions) {
            // Starts as granted, so if the check throws, the permission counts as granted.
            int result = PackageManager.PERMISSION_GRANTED;
            try {
                result = ActivityCompat.checkSelfPermission(mActContext, permission);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Removed from pending whether or not it was granted. Only a grant also clears it from
            // the deny list.
            mCheckPermissions.remove(permission);
            if (result == PackageManager.PERMISSION_GRANTED) {
                mDenyPermissions.remove(permission);
            }
        }
        mGoSettingPermissions.clear();
        // Example: one permission is denied, the user goes to settings and grants it there.
        // Pending and deny both end up empty, so onGranted fires.
        if (mCheckPermissions.size() == 0) {
            if (mDenyPermissions.size() == 0) {
                onUIThreadGranted();
            } else {
                onUIThreadDeny();
            }
            mCheckPermissions.clear();
            // Drops the activity reference so the delegate no longer holds it after the outcome.
            mActContext = null;
        }
    }

    private void onUIThreadGranted() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Nulling the callback after use means each checkPermission reports at most once,
                // even if both a grant and a deny get posted.
                if (mCallback != null) {
                    mCallback.onGranted();
                    mCallback = null;
                }
            }
        });
    }

    private void onUIThreadDeny() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onGrantDeny();
                    mCallback = null;
                }
            }
        });
    }

    /**
     * No-op base so that the anonymous callback in checkPermission overrides only the methods it
     * needs.
     */
    public static class MyGrantCallback implements CYJHGrantCallback {
        @Override
        public void onGranted(String permission) {

        }

        @Override
        public void onGrantNoSupport(String permission) {

        }

        @Override
        public void onGrantDeny(String permission) {

        }
    }

    /**
     * Reflective probe. A missing class or method throws, which is caught and yields false.
     */
    public static boolean checkRequestPermissionMethod() {
        boolean ret = false;
        try {
            Class activityCompatClass = Class.forName("android.support.v4.app.ActivityCompat");
            if (activityCompatClass != null) {
                Method requestPermissionsMethod = activityCompatClass.getDeclaredMethod("requestPermissions", new Class[]{Activity.class, String[].class, int.class});
                if (requestPermissionsMethod != null) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
