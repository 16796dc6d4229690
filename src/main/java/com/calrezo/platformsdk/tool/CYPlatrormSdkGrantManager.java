/*
 * Reports each requested permission to a GrantCallback, as granted or refused. Permissions that
 * are already granted are reported at once. The rest go as one list to CYPlatrormSdkGrantActivity,
 * together with a new request code, while the callback waits in mCallbacks under that code. The
 * activity's answer comes back through onRequestPermissionsResult, which reports each permission
 * and then drops the callback. The answer can only find its callback if both calls go to the same
 * getInstance() object.
 */
package com.calrezo.platformsdk.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import com.calrezo.platformsdk.interfaces.GrantCallback;
import com.calrezo.platformsdk.ui.view.CYPlatrormSdkGrantActivity;

import java.util.ArrayList;

/**
 * Checks runtime permissions; the ones not yet granted are requested through
 * CYPlatrormSdkGrantActivity, whose result comes back here by request code.
 */
public class CYPlatrormSdkGrantManager {
	/**
	 * Intent extra keys under which CYPlatrormSdkGrantActivity receives the request code and the
	 * list of permissions that are still missing.
	 */
	public static final String REQUEST_CODE = "requestCode";
	public static final String REQUEST_PERMISSIONS = "requestPermission";
	private static CYPlatrormSdkGrantManager mInstance = null;
	/**
	 * Starts at -1, so the first code that generateRequestCode hands out is 0.
	 */
	private int mRequestCode = -1;
	/**
	 * Callbacks waiting for the system's answer, keyed by the request code sent with the intent.
	 */
	private SparseArray<GrantCallback> mCallbacks = new SparseArray<GrantCallback>();

	public static CYPlatrormSdkGrantManager getInstance() {
		// The outer check avoids taking the lock once the instance exists. The inner check stops
		// two threads that pass the outer check together from each creating an instance.
		if (mInstance == null) {
			synchronized (CYPlatrormSdkGrantManager.class) {
				if (mInstance == null) {
					mInstance = new CYPlatrormSdkGrantManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Below API 23 every permission is reported granted.
	 */
	public void checkPermissions(Activity activity, String[] permissions, GrantCallback callback) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				callback.onGranted(permission);
			}
			return;
		}
		// Collects only the permissions that still need asking, so the activity never asks for one
		// that was already reported as granted.
		ArrayList<String> permissionsDenied = new ArrayList<String>();
		for (String permission : permissions) {
			// If the check throws, the permission counts as granted.
			int permsResult = PackageManager.PERMISSION_GRANTED;
			try {
				permsResult = ActivityCompat.checkSelfPermission(activity, permission);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (permsResult == PackageManager.PERMISSION_GRANTED) {
				callback.onGranted(permission);
			} else {
				permissionsDenied.add(permission);
			}
		}
		// When every permission is already granted, no activity starts and the callback receives
		// only onGranted calls.
		if (permissionsDenied.size() > 0) {
			int requestCode = generateRequestCode();
			// The callback is stored before the activity starts, so it is already in place when
			// the answer arrives under this code.
			mCallbacks.put(requestCode, callback);
			Intent intent = new Intent();
			intent.setClass(activity, CYPlatrormSdkGrantActivity.class);
			intent.putStringArrayListExtra(REQUEST_PERMISSIONS, permissionsDenied);
			intent.putExtra(REQUEST_CODE, requestCode);
			activity.startActivity(intent);
		}
	}

	/**
	 * Codes with no stored callback are ignored; the callback is removed after one delivery.
	 */
	public void onRequestPermissionsResult(Activity grantActivity, int requestCode, String[] permissions, int[] grantResults) {
		GrantCallback callback = mCallbacks.get(requestCode);
		if (callback != null) {
			// grantResults[i] is the answer for permissions[i]. For example, {CAMERA, LOCATION}
			// with {GRANTED, DENIED} gives onGranted(CAMERA) and then onGrantDeny(LOCATION).
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					callback.onGranted(permissions[i]);
				} else {
					callback.onGrantDeny(permissions[i]);
				}
			}
			mCallbacks.remove(requestCode);
		}
	}

	/**
	 * 0, 1, ... 300, then 0 again.
	 */
	private int generateRequestCode() {
		mRequestCode++;
		if (mRequestCode > 300) {
			mRequestCode = 0;
		}
		return mRequestCode;
	}
}
