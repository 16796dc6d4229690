/*
 * Runs one runtime-permission request through CYJHGrantManager and turns the per-permission
 * callbacks into a single granted-or-denied answer for the caller's Callback. checkPermission
 * records the permission as pending, and the anonymous CYJHGrantCallback removes it as results
 * arrive. A denial shows a dialog that either ends the request as denied or opens the app's system
 * settings page. In the settings case the delegate parks itself in a static list, and the host
 * must call the static onResume when its activity resumes so that onSettingBack can re-check the
 * permission and finish. Results are posted to the main looper, and the Callback is dropped after
 * its first use.
 */
package com.fenrinex.toolspublic;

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

import com.fenrinex.dialog.CYJHDialogCommon;
import com.teltario.listener.CYJHGrantCallback;
import com.teltario.listener.CYJHSdkCallBackResultListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 
 * 权限管理对象
 * 
 * 授权流程：
 * 
 * 1、运行时调用checkPermission()
 * 2、未授权，系统弹框询问
 * 3、如果点"拒绝"，弹二次提示框
 * 4、点"关闭"，执行onGrantDeny回调
 * 5、点"去设置"，跳转到系统权限设置界面，
 * 再返回游戏后由onResume()调用onSettingBack()检查权限
 */
public class CYJHGrantDelegate {

	/**
	 * Permissions still awaiting a final answer; an outcome is posted only once this list empties.
	 */
	private ArrayList<String> mCheckPermissions = new ArrayList<String>(); //还需要请求的权限
	/**
	 * Permissions reported denied; onSettingBack removes those granted in settings, and any left
	 * here make the outcome a deny.
	 */
	private ArrayList<String> mDenyPermissions = new ArrayList<String>();	//拒绝权限
	/**
	 * Permissions whose denial dialog led to the settings page, re-checked and cleared by
	 * onSettingBack.
	 */
	private ArrayList<String> mGoSettingPermissions = new ArrayList<String>();	//去设置界面的权限
	/**
	 * Static and shared by all instances: delegates waiting for the host to resume after the
	 * settings page. onResume drains and clears it.
	 */
	private static ArrayList<CYJHGrantDelegate> mWaitResumeDelegate = null;
	/**
	 * Nulled after the first posted result, so any later onGranted or onGrantDeny post does
	 * nothing.
	 */
	private Callback mCallback = null;
	/**
	 * Context for the re-check in onSettingBack; set when the settings page opens and reset once
	 * the outcome is settled.
	 */
	private Context mActContext = null;

	
	public CYJHGrantDelegate() {

	}

	public interface Callback{
		public void onGranted();
		public void onGrantDeny();
	}

	/**
	 * No-op implementation of all three callbacks, which checkPermission subclasses.
	 */
	public static class MyGrantCallback implements CYJHGrantCallback {

		@Override
		public void onGrantNoSupport(String permission) {
		}

		@Override
		public void onGranted(String permission) {
		}

		@Override
		public void onGrantDeny(String permission) {
		}

	}

	/**
	 * Each call replaces mCallback, so reusing an instance before its answer arrives would
	 * redirect that answer to the newer callback.
	 */
	public void checkPermission(final Activity activity, String permissions, String title, final Callback callback){
		mCallback = callback;

		// Below Android 6.0, or when ActivityCompat.requestPermissions cannot be found by
		// reflection, the permission counts as granted without any check.
		if(!isVersion23()|| !checkRequestPermissionMethod()){
			//1、在6.0以下
			//2、请求参数、模式出错
			//默认授权通过
			onUIThreadGranted();
		}
		else{
			// Added before the manager call because the manager reports an already granted
			// permission synchronously, before checkPermissions returns.
			mCheckPermissions.add(permissions);

			CYJHGrantCallback grantCallback = new MyGrantCallback(){
				@Override
				public void onGranted(String permission) {
					mCheckPermissions.remove(permission);
					// A permission still denied makes the outcome a deny.
					if(mCheckPermissions.size() == 0){
						if(mDenyPermissions.size() == 0){
							onUIThreadGranted();
						}else{
							onUIThreadDeny();
						}
					}
				}

				@Override
				public void onGrantNoSupport(String permission) {
					// An unsupported permission ends the request as denied once nothing else is
					// pending, whatever mDenyPermissions holds.
					mCheckPermissions.remove(permission);
					if(mCheckPermissions.size() == 0){
						onUIThreadDeny();
					}
				}

				@Override
				public void onGrantDeny(final String permission) {
					// Recorded as denied but kept in mCheckPermissions, so no outcome is posted
					// until the dialog choice or the return from settings removes it.
					mDenyPermissions.add(permission);
					String appName = getAppName(activity);
					CYJHDialogCommon sdkDialog = new CYJHDialogCommon(activity, new CYJHSdkCallBackResultListener() {
						@Override
						public void onCallback(int state, Bundle data) {
							// State 2 opens this app's details page in system settings, state 1
							// ends the request as denied, and any other state does nothing.
							if(state == 2){
								try {
									// 去应用设置
									Intent intent = new Intent();
									intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
									Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
									intent.setData(uri);
									activity.startActivity(intent);

									// Registered only after startActivity returns, so a failed
									// launch falls into the catch below and is settled as denied.
									mGoSettingPermissions.add(permission);
									mActContext = activity;
									if(mWaitResumeDelegate == null){
										mWaitResumeDelegate = new ArrayList<CYJHGrantDelegate>();
									}
									mWaitResumeDelegate.add(CYJHGrantDelegate.this);
								} catch (Exception e) {
									e.printStackTrace();
									mCheckPermissions.remove(permission);
									if(mCheckPermissions.size() == 0){
										onUIThreadDeny();
									}
								}
							}
							else if(state == 1){
								mCheckPermissions.remove(permission);
								if(mCheckPermissions.size() == 0){
									onUIThreadDeny();
								}
							}
						}
					},0x02, "为保证游戏正常运行，请开启"+title+"权限。\n设置路径：设置->应用->{"+appName+"}->权限->"+title,
							"关闭", "去设置", "", false,false,true);
					sdkDialog.show();
				}
			};

			// The manager checks the permission and, if it is not granted, launches its own
			// request screen; the results come back through grantCallback.
			CYJHGrantManager.getInstance().checkPermissions(activity, permissions, grantCallback);
		}
	}

	/**
	 * Example: READ_PHONE_STATE was denied and sent to settings. If it is now granted, it leaves
	 * both lists, mCheckPermissions empties, and onGranted is posted.
	 */
	public void onSettingBack(){
		for(int i = 0; i < mGoSettingPermissions.size(); i++){
			String permission = mGoSettingPermissions.get(i);
			// Starts as GRANTED, so if the re-check throws, the permission is treated as granted.
			int grantStatus = PackageManager.PERMISSION_GRANTED;
			try {
				grantStatus = ActivityCompat.checkSelfPermission(mActContext, permission); // 返回 GRANTED 或 DENIED
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each permission sent to settings is settled here whatever its status; only a grant
			// also clears it from the deny list.
			mCheckPermissions.remove(permission);
			if(grantStatus == PackageManager.PERMISSION_GRANTED){
				mDenyPermissions.remove(permission);
			}
		}
		mGoSettingPermissions.clear();

		// While other permissions are still pending, nothing is posted, and the lists and
		// mActContext are kept for later callbacks.
		if(mCheckPermissions.size() == 0){
			if(mDenyPermissions.size()==0){
				onUIThreadGranted();
			}
			else{
				onUIThreadDeny();
			}
			mCheckPermissions.clear();
			mActContext = null;
		}
	}

	private static String getPermissionTitle(String permission){
		if("android.permission.READ_PHONE_STATE".equals(permission)){
			return "设备信息";
		}
		else if("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)){
			return "存储";
		}
		return "手机";
	}

	private static String getPermissionMessage(String permission){
		if("android.permission.READ_PHONE_STATE".equals(permission)){
			return "电话";
		}
		else if("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)){
			return "存储";
		}
		return "必须权限";
	}

	/**
	 * Reads the app label through the package manager; if the package lookup fails, the default
	 * placeholder label is returned.
	 */
	private static String getAppName(Context context){
		String appName = "游戏名称";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			appName = applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	private static boolean isVersion23(){
		return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}

	/**
	 * The re-checks are posted to the main looper and so run after the current main-thread work.
	 * The list is cleared afterwards, so each waiting delegate is re-checked once.
	 */
	public static void onResume(){

		Handler handler = new Handler (Looper.getMainLooper());
		handler.post(new Runnable(){
			public void run() {
				if(mWaitResumeDelegate != null){
					for(CYJHGrantDelegate delegate : mWaitResumeDelegate){
						delegate.onSettingBack();
					}
					mWaitResumeDelegate.clear();
				}
			}
		});
	}

	/**
	 * Posted rather than called directly, so the caller's Callback runs on the main thread
	 * whichever thread delivered the result.
	 */
	private void onUIThreadGranted(){
		Handler handler = new Handler (Looper.getMainLooper());
		handler.post(new Runnable(){
			public void run() {
				if(mCallback != null){
					mCallback.onGranted();
					mCallback = null;
				}

			}
		});
	}

	private void onUIThreadDeny(){
		Handler handler = new Handler (Looper.getMainLooper());
		handler.post(new Runnable(){
			public void run() {
				if(mCallback != null){
					mCallback.onGrantDeny();
					mCallback = null;
				}
			}
		});
	}

	/**
	 * 检查是否存在ActivityCompat.requestPermissions方法
	 */
	public static boolean checkRequestPermissionMethod(){
		boolean ret = false;

		try{
			Class activityCompatClass = Class.forName("android.support.v4.app.ActivityCompat");
			if(activityCompatClass != null){
				// getDeclaredMethod throws instead of returning null when the method is missing,
				// and Class.forName throws when the class is absent, so the catch below is what
				// yields false.
				Method requestPermissionsMethod = activityCompatClass.getDeclaredMethod("requestPermissions", Activity.class, String[].class, int.class);
				if(requestPermissionsMethod != null){
					ret = true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();

			ret = false;
		}
		return ret;
	}
}
