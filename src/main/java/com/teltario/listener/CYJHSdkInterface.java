/*
 * Lists what an SDK implementation provides to the game. initSuccess takes the listener whose
 * methods receive init, login, logout, exit, pay and account-change results, and login, exit, pay
 * and the game-info calls take a Context or a string map. The on-prefixed methods mirror Activity
 * lifecycle, result and configuration callbacks for the host to pass on. Permission requests and
 * real-name checks answer through their own listeners.
 */
package com.teltario.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.fenrinex.model.CYJHPermissionModel;

import java.util.HashMap;

public interface CYJHSdkInterface {

	abstract void initSuccess(CYJHPlatFormCallBackListener listener);

	abstract void login(Context context);
	
    abstract void changeAccount(Context context);

    abstract void loginOut(Context context);

	abstract void exitGame(HashMap<String, String> params,final Context context);
	
	abstract void pay(Context context,HashMap<String, String> params);

	abstract void sendInfoInGame(String scene,HashMap<String, String> params,int sendInfoType);

	abstract void sendInfoAboutGame(String scene, HashMap<String, String> params);
	
	abstract void onNewIntent(Intent intent);

	abstract void onStart();

	abstract void onRestart();

	abstract void onResume();

	abstract void onPause();

	abstract void onStop();

	abstract void onDestroy();

	abstract void onWindowFocusChanged(boolean hasFocus);

	abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    abstract void onConfigurationChanged(Configuration newConfig);

    abstract void tgreleaseResource(Context context);

    abstract void RequestPermissions(CYJHPermissionModel list,CYJHSdkCallBackResultListener listener);

    abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    abstract void RealName(Context context, HashMap<String, String> params,ConfigResultCallBackListener listener);

}
