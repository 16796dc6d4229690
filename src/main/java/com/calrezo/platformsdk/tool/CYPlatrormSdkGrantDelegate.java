/*
 * Each instance tracks one request in three lists: permissions still without an outcome, those
 * denied, and those sent to the settings page. Manager callbacks and the notice's buttons clear a
 * permission from the pending list through done, and the last one cleared posts the verdict to the
 * main thread. Instances waiting on the settings page sit in a static list until the static
 * onResume runs them, so the host must call it from its activity's onResume or the verdict stays
 * pending.
 */
package com.calrezo.platformsdk.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.calrezo.platformsdk.interfaces.GrantCallback;
import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.toolspublic.CYJHToolClass;
import com.teltario.listener.CYJHSdkCallBackResultListener;

import java.util.ArrayList;

/**
 * 权限申请: asks for the permissions through CYPlatrormSdkGrantManager. A denied one gets a second
 * notice: "关闭" keeps the denial, "去设置" opens the app's settings, and onResume() checks it again
 * when the game comes back. The callback fires once, on the main thread, when every permission has
 * an outcome: onGranted only if none stays denied.
 */
public class CYPlatrormSdkGrantDelegate {

	private ArrayList<String> mCheckPermissions = new ArrayList<String>();
	private ArrayList<String> mDenyPermissions = new ArrayList<String>();
	private ArrayList<String> mGoSettingPermissions = new ArrayList<String>();
	/**
	 * Static so a waiting delegate is still reachable when the activity resumes; the list is
	 * emptied after each onResume pass.
	 */
	private static ArrayList<CYPlatrormSdkGrantDelegate> mWaitResumeDelegate = null;
	private Callback mCallback = null;
	private Context mActContext = null;

	public interface Callback {
		public void onGranted();
		public void onGrantDeny();
	}

	/**
	 * Permissions are recorded as pending before the manager is asked, so an answer that comes
	 * back immediately finds them in the list.
	 */
	public void checkPermission(final Activity activity, String[] permissions, final Callback callback) {
		mCallback = callback;
		for (String permission : permissions) {
			mCheckPermissions.add(permission);
		}
		CYPlatrormSdkGrantManager.getInstance().checkPermissions(activity, permissions, new GrantCallback() {
			@Override
			public void onGranted(String permission) {
				done(permission);
			}

			@Override
			public void onGrantNoSupport(String permission) {
				// Unsupported counts as denied but shows no notice.
				mDenyPermissions.add(permission);
				done(permission);
			}

			@Override
			public void onGrantDeny(final String permission) {
				mDenyPermissions.add(permission);
				String title = getPermissionTitle(permission);
				CYJHDialogCommon sdkDialog = new CYJHDialogCommon(activity, new CYJHSdkCallBackResultListener() {
					@Override
					public void onCallback(int state, Bundle data) {
						// State 2 comes from the second button, 去设置, and state 1 from 关闭; any
						// other state leaves the permission pending.
						if (state == 2) {
							try {
								// 去应用设置
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
								activity.startActivity(intent);
								// done is deferred: the permission stays pending until
								// onSettingBack rechecks it after the user returns.
								mGoSettingPermissions.add(permission);
								mActContext = activity;
								if (mWaitResumeDelegate == null) {
									mWaitResumeDelegate = new ArrayList<CYPlatrormSdkGrantDelegate>();
								}
								mWaitResumeDelegate.add(CYPlatrormSdkGrantDelegate.this);
							} catch (Exception e) {
								e.printStackTrace();
								// If the settings page cannot be opened, the denial stands and the
								// permission is settled at once.
								done(permission);
							}
						} else if (state == 1) {
							done(permission);
						}
					}
				}, 0x02, "为保证游戏正常运行，请开启" + title + "权限。\n设置路径：设置->应用->{" + CYJHToolClass.getAppName(activity) + "}->权限->" + title,
						"关闭", "去设置", "", false, false, true);
				sdkDialog.show();
			}
		});
	}

	/**
	 * Back from the settings page: a permission granted there no longer counts as denied.
	 */
	private void onSettingBack() {
		for (String permission : mGoSettingPermissions) {
			int grantStatus = PackageManager.PERMISSION_GRANTED;
			try {
				grantStatus = ActivityCompat.checkSelfPermission(mActContext, permission);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (grantStatus == PackageManager.PERMISSION_GRANTED) {
				mDenyPermissions.remove(permission);
			}
			// Every permission sent to settings is settled here, granted or not; for example,
			// storage denied and then enabled in settings leaves mDenyPermissions empty, so
			// onGranted fires.
			mCheckPermissions.remove(permission);
		}
		mGoSettingPermissions.clear();
		mActContext = null;
		if (mCheckPermissions.size() == 0) {
			onUIThreadResult();
		}
	}

	private void done(String permission) {
		mCheckPermissions.remove(permission);
		if (mCheckPermissions.size() == 0) {
			onUIThreadResult();
		}
	}

	/**
	 * Call from the game activity's onResume: delegates that sent the user to the settings page
	 * check their permissions again.
	 */
	public static void onResume() {
		// Posted to the main looper, so the recheck runs on the main thread after the current
		// message, such as the activity's own onResume, has finished.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mWaitResumeDelegate != null) {
					for (CYPlatrormSdkGrantDelegate delegate : mWaitResumeDelegate) {
						delegate.onSettingBack();
					}
					// Cleared after the pass so a later resume does not recheck the same
					// delegates.
					mWaitResumeDelegate.clear();
				}
			}
		});
	}

	private void onUIThreadResult() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mCallback != null) {
					if (mDenyPermissions.size() == 0) {
						mCallback.onGranted();
					} else {
						mCallback.onGrantDeny();
					}
					// Nulling the callback means a second posted verdict finds nothing to call.
					mCallback = null;
				}
			}
		});
	}

	private static String getPermissionTitle(String permission) {
		if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			return "存储";
		}
		// Any permission other than storage is named 手机 in the notice.
		return "手机";
	}
}
