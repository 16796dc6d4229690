/*
 * Stands in for a real platform so the aggregate SDK flow can be run end to end. Initialisation
 * reports success at once. Login and account switching post fixed credentials to the own login
 * server through the inherited requestManager, and the reply goes to the inherited
 * loginGetCallBack. Payment only logs the order data and shows a toast. Lifecycle and exit calls
 * pass straight to the superclass.
 */
package com.teltario.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrinex.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHContactStringFinal;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合sdk测试用平台适配代码
 */
public class CYJHCore extends CYJHSdkPlatform{

    private CYJHPlatFormCallBackListener platFormListener;
	
	public CYJHCore(Context cxt, CYJHConfigBean bean,
			CYJHPlatFormCallBackListener initListener) {
		super(cxt, bean, initListener);
		this.platFormListener=initListener;
	}


	@Override
	protected void loginPlatform(int type) {
		// type is carried through the request so that loginGetCallBack can tell a first login from
		// an account switch.
		loginToServer(configBean,type);
	}

	
	/**
	 * Sends fixed test credentials (pid "1" and a constant session) to the own login server
	 * instead of calling a platform SDK; configBean is handed to the request as it is.
	 */
	private void loginToServer(CYJHConfigBean configBean, final int type) {
		
		// 测试用固定登录参数
		JSONObject json = new JSONObject();
		try {
			json.put("pid", "1");
			json.put("session", "123456789");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		requestManager.loginPlatformRequest(json.toString(), new CYJHRequestCallBack() {
			
			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				loginGetCallBack(content, type, randomKey, key);
				
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", errorMsg);
				// Error and timeout both go to LoginCallback even when type is
				// singleChangeAccount, so a failed switch is reported the same way as a failed
				// login.
				initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
			}
			
			@Override
			public void onRequestTimeout(String errorMsg) {
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", errorMsg);
				initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
				
			}
		},configBean);
		
	}
	



	@Override
	public void changeAccountPlatform(Context cxt) {
		super.changeAccountPlatform(cxt);
		
		// After the superclass's own switch handling, a fresh server login runs with
		// singleChangeAccount, so loginGetCallBack receives the switch type.
		loginPlatform(CYJHContactStringFinal.singleChangeAccount);
	}


	@Override
	protected void payPlatform(RequestParams params, final Context cxt, HashMap<String,String> info, JSONObject data) {
		
		CYJHBaseCore.sendLog("pay date:   "+data);


		// No payment is made here; the order data is only logged, and the player is told by toast
		// that the aggregate SDK has no top-up.
		Toast.makeText(cxt, "聚合sdk无充值，测试充值请联系技术模拟发货", Toast.LENGTH_LONG).show();
		
	}
	
	

	@Override
	public void exitGame(HashMap<String, String> info,Context cxt) {
		super.exitGame(info,cxt);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}
	
	
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}    
	
	/**
	* @param scene 接口名字
	* @param role
	 */
	@Override
	public void sendInfoAboutGame(String scene,HashMap<String, String> role) {
		super.sendInfoAboutGame(scene, role);
		// scene must not be null, because equals is called on it.
		if(scene.equals("logininterface")){
		}else if (scene.equals("loginServer")) {
			
         		
		}else if (scene.equals("creatRoleInfo")) {
			
			
		}else if (scene.equals("postRoleLevel")) {
			
			
		}else if (scene.equals("postRoleInfo")) {
		}
		
	}

	@Override
	public void loginOut(Context cxt) {
		super.loginOut(cxt);
	}
	
	
	

	@Override
	protected void initPlatform(CYJHPlatFormCallBackListener listener,boolean exit) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isExit", exit);
		// The listener passed in is answered before this method returns, and isExit echoes the
		// exit argument.
		listener.InitCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, bundle);

	}
	


	@Override
	protected void setPayExtraString(Context cxt,HashMap<String, String> info) {
		// The same constant is stored for every order, whatever cxt and info hold.
		CYJHPayInfo.setPayExtString("testtesttest");
	}

}
