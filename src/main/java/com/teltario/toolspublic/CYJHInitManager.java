/*
 * Singleton that checks the permissions described by a CYJHPermissionModel through
 * CYJHGrantDelegate and answers through a CYJHSdkCallBackResultListener. Grant and denial both
 * call the listener with code 0 and an empty Bundle, so the listener cannot tell them apart.
 */
package com.teltario.toolspublic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.fenrinex.model.CYJHPermissionModel;

public class CYJHInitManager {

    private static final String TAG = "LoginManager";
    private static CYJHInitManager instance = null;

    private CYJHInitManager() {

    }

    public static CYJHInitManager getInstance() {

        if (instance == null) {
            synchronized (CYJHInitManager.class) {
                if (instance == null) {
                    instance = new CYJHInitManager();
                }
            }
        }
        return instance;
    }

    public void checkPermission(final CYJHPermissionModel permission, final Activity context, final CYJHSdkCallBackResultListener listener) {

        new CYJHGrantDelegate().checkPermission(context, permission.getPermissions(), permission.getPermissionsName(), new CYJHGrantDelegate.Callback() {

            @Override
            public void onGranted() {
                System.out.println("onGrantedonGrantedonGranted");
                Bundle bundle = new Bundle();
                listener.onCallback(0, bundle);
            }

            @Override
            public void onGrantDeny() {
                System.out.println("onGrantDenyonGrantDeny");
                // Only on denial is the user shown a long toast naming the permission and asking
                // them to enable it in the app's settings.
                Toast.makeText(context, "为确保游戏功能正常，请您开启游戏应用设置里的\"" + permission.getPermissionsName() + "\"权限", Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                listener.onCallback(0, bundle);
            }
        });
    }


}
