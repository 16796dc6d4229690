/*
 * Singleton entry point that runs a permission request for a CYJHPermissionModel through a fresh
 * CYJHGrantDelegate and reports the end of the request to the SDK listener.
 */
package com.fenrinex.toolspublic;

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

    /**
     * 权限申请
     */
    public void checkPermission(final CYJHPermissionModel permission, final Activity context, final CYJHSdkCallBackResultListener listener) {
        // A new delegate for each call keeps each request's callback and pending lists apart.
        new CYJHGrantDelegate().checkPermission(context, permission.getPermissions(), permission.getPermissionsName(), new CYJHGrantDelegate.Callback(){

			@Override
			public void onGranted() {
				System.out.println( "onGrantedonGrantedonGranted");
				listener.onCallback(0, new Bundle());
			}

			@Override
			public void onGrantDeny() {
				System.out.println( "onGrantDenyonGrantDeny");
				// Granted and denied both report state 0 with an empty Bundle, so the listener
				// learns only that the request finished; a denial also shows a long toast naming
				// the permission.
				Toast.makeText(context, "为确保游戏功能正常，请您开启游戏应用设置里的\""+permission.getPermissionsName()+"\"权限", Toast.LENGTH_LONG).show();
				listener.onCallback(0, new Bundle());
			}
        });

    }



}
