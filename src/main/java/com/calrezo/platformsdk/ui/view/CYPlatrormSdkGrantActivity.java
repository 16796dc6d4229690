/*
 * A short-lived activity that asks for runtime permissions on behalf of a grant manager. The
 * permission names and request code come from intent extras, both when the activity is launched
 * (onCreate) and when it is delivered a new intent (onNewIntent). A missing or empty list, a
 * missing code, or any exception finishes the activity without asking. The system's answer is
 * forwarded to the manager's singleton, and the activity then finishes, so each instance serves
 * one request.
 */
package com.calrezo.platformsdk.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.calrezo.platformsdk.tool.CYPlatrormSdkGrantManager;

import java.util.ArrayList;

/**
 * 权限Activity(运行时权限申请)
 */
public class CYPlatrormSdkGrantActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Logs each re-delivery to standard output.
		System.out.println("onNewIntentonNewIntentonNewIntentonNewIntent");
		if (intent != null) {
			try {
				//获取权限申请类型
				ArrayList<String> permissionList = intent.getStringArrayListExtra(CYPlatrormSdkGrantManager.REQUEST_PERMISSIONS);
				//获取权限申请请求码
				int requestCode = intent.getIntExtra(CYPlatrormSdkGrantManager.REQUEST_CODE, -1);
				// -1 is the default returned when the request code extra is absent, so it counts
				// as no request.
				if (permissionList != null && permissionList.size() != 0 && requestCode != -1) {
					// requestPermissions needs an array, so the list is copied element by element
					// in the same order.
					String requestPermission[] = new String[permissionList.size()];
					for(int i = 0; i < permissionList.size();i++) {
						requestPermission[i] = permissionList.get(i);
					}
					// The answer arrives in onRequestPermissionsResult with the same code.
					ActivityCompat.requestPermissions(this, requestPermission, requestCode);
				} else {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while reading the extras ends the activity instead of leaving it
				// open.
				finish();
			}
		} else {
			finish();
		}
	}


	/**
	 * Same checks as onNewIntent, applied to the intent that started the activity.
	 */
	private void parseIntent() {
		//解析需要申请的权限
		Intent intent = getIntent();
		if (intent != null) {
			try {
				//获取权限申请类型
				ArrayList<String> permissionList = intent.getStringArrayListExtra(CYPlatrormSdkGrantManager.REQUEST_PERMISSIONS);
				//获取权限申请请求码
				int requestCode = intent.getIntExtra(CYPlatrormSdkGrantManager.REQUEST_CODE, -1);
				if (permissionList != null && permissionList.size() != 0 && requestCode != -1) {
					String requestPermission[] = new String[permissionList.size()];
					for(int i = 0; i < permissionList.size();i++) {
						requestPermission[i] = permissionList.get(i);
					}
					ActivityCompat.requestPermissions(this, requestPermission, requestCode);
				} else {
					// With nothing to ask for, the activity closes at once.
					finish();
				}
			} catch (Exception e) {
                e.printStackTrace();
				finish();
            }
		} else {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The manager receives this activity with the code and results; finishing afterwards
		// returns the user to the caller.
		CYPlatrormSdkGrantManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Does nothing beyond the default teardown.
		super.onDestroy();
	}

}
