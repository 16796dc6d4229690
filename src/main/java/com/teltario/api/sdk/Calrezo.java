/*
 * Adapts the aggregate SDK to a platform reached through the CYJHPlatformCore singleton,
 * forwarding login, logout, account switch, payment, exit, game reports and lifecycle events to
 * it. initPlatform must run first. It reads appid from a properties file and registers the
 * listener that turns platform results into PLATFORM_SUCCESS for code 0 or PLATFORM_FAIL for other
 * codes on initListener. A successful platform login or switch is not passed straight up: its uid,
 * session and ext are posted with appid to the own server by loginToServer, whose reply goes to
 * the inherited loginGetCallBack. setPayExtraString stores a URL-encoded package/appid JSON, and
 * payPlatform maps the server order and the caller's info onto the platform's pay call.
 */
package com.teltario.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenrinex.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHContactStringFinal;
import com.fenrinex.toolspublic.CYJHToolClass;
import com.fenrinex.msdk.CYJHPlatformCore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Calrezo extends CYJHSdkPlatform {

	/**
	 * Set in initPlatform. Until then it is null, and JSONObject.put with a null value leaves out
	 * "app_id" and "appid".
	 */
	private String appid;
	
	
	public Calrezo(Context cxt, CYJHConfigBean bean,
			CYJHPlatFormCallBackListener initListener) {
		super(cxt, bean, initListener);
	}
	
	

	@Override
	protected void payPlatform(RequestParams params, Context cxt, HashMap<String,String> info, JSONObject data) {
		System.out.println(data);
		HashMap<String, String> infos = new HashMap<String, String>();
		// gameOrder comes from the server's order response in data; optString gives "" if it is
		// absent. All other fields are copied from the caller's info, and keys missing there are
		// stored as null.
		infos.put("gameOrder", data.optString("order_no"));
		infos.put("serverId", info.get("serverId"));
		infos.put("money", info.get("money"));
		infos.put("goodsId", info.get("goodsId"));
		infos.put("goodName", info.get("goodName"));
		infos.put("goodDescribe", info.get("goodDescribe"));
		infos.put("goodsNum", info.get("goodsNum"));
		
		
		infos.put("roleLevel", info.get("roleLevel"));
		infos.put("roleName", info.get("roleName"));
		infos.put("roleId", info.get("roleId"));
		infos.put("serverName", info.get("serverName"));
		infos.put("transmigration", info.get("transmigration"));
		infos.put("partName", info.get("partName"));
		infos.put("pext", info.get("pext"));
		infos.put("notifyUrl", info.get("notifyUrl"));
		infos.put("gameNoin", info.get("gameNoin"));
		infos.put("vipLevel", info.get("vipLevel"));
		
		// Nothing is returned to the caller. A pay result reaching the payCallback registered in
		// initPlatform is mapped to PLATFORM_SUCCESS for code 0 and PLATFORM_FAIL otherwise.
		CYJHPlatformCore.getInstance().pay(context, infos);
	}


	@Override
	public void changeAccountPlatform(Context context) {
		
		super.changeAccountPlatform(context);
		// Only a platform logout starts here. A later ChangeAccountCallback with code 0 is what
		// logs the user in again on the own server, as singleChangeAccount.
		CYJHPlatformCore.getInstance().loginOut(context);
	}



	@Override
	public void sendInfoAboutGame(String scene, HashMap<String, String> infos) {
		super.sendInfoAboutGame(scene, infos);
		// The literal comes first in equals, so a null scene matches no branch. postRoleLevel
		// is matched but not forwarded.
		if("loginServer".equals(scene)){
			CYJHPlatformCore.getInstance().sendInfoAboutGame("loginServer", infos);
		}else if("createRoleInfo".equals(scene)){
			CYJHPlatformCore.getInstance().sendInfoAboutGame("createRoleInfo", infos);
		}else if("postRoleLevel".equals(scene)){
		}else if("enterGameView".equals(scene)){
			CYJHPlatformCore.getInstance().sendInfoAboutGame("enterGameView", infos);
		}
	}



	@Override
	public void sendInfoInGame(String scene, HashMap<String, String> infos,
			int type) {
		super.sendInfoInGame(scene, infos, type);
		
		// Forwarded for every scene and type, with no filtering.
		CYJHPlatformCore.getInstance().sendInfoInGame(scene, infos, type);
	}
	
	

	@Override
	public void onStart() {
		super.onStart();
		CYJHPlatformCore.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		CYJHPlatformCore.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		CYJHPlatformCore.getInstance().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		CYJHPlatformCore.getInstance().onPause();
	}

	@Override
	public void onStop() {
		CYJHPlatformCore.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CYJHPlatformCore.getInstance().onDestroy();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		CYJHPlatformCore.getInstance().onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
    	CYJHPlatformCore.getInstance().onNewIntent(intent);
		
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        CYJHPlatformCore.getInstance().onWindowFocusChanged(hasFocus);
        
	}    
	
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		CYJHPlatformCore.getInstance().onConfigurationChanged(newConfig);
	}



	@Override
	protected void setPayExtraString(Context cxt,HashMap<String, String> info) {
		JSONObject json = new JSONObject();
		try {
			// The package name comes from the inherited context field, not from cxt.
			json.put("package", context.getPackageName());
			json.put("appid", appid);
			CYJHBaseCore.sendLog("支付拓展参数：  "+json);
			
			try {
				// The JSON is URL-encoded as UTF-8; for example {"package":"a.b","appid":"7"}
				// becomes %7B%22package%22%3A%22a.b%22%2C%22appid%22%3A%227%22%7D.
				CYJHPayInfo.setPayExtString(URLEncoder.encode(json.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void initPlatform(CYJHPlatFormCallBackListener listener,boolean exit) {
		
		// getProperty falls back to "", so a missing key gives an empty appid rather than null
		// once this has run.
		appid = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro").getProperty("appid", "");
		
		// Platform results arrive at this anonymous listener, which maps them to initListener
		// calls with fresh bundles. The platform's bundle is read only for login and switch data.
		CYJHPlatformCore.getInstance().init(context, "",new com.teltario.listener.CYJHPlatFormCallBackListener() {
			
			@Override
			public void payCallback(int code, Bundle bundle) {
				
				if (code == 0) {
					// The platform's bundle is dropped; the game sees only the mapped code.
					initListener.payCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, new Bundle());
				} else {
					System.out.println("支付失败");
					initListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, new Bundle());
				}
			}
			
			@Override
			public void LoginOutCallback(int code, Bundle bundle) {
				if (code == 0) {
					initListener.LoginOutCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, new Bundle());
				} else {
					// A failed logout is only printed, and initListener is not called.
					System.out.println("注销失败");
				}
			}
			
			@Override
			public void LoginCallback(int code, Bundle bundle) {
				
				if (code == 0) {
					// Success is not reported here. The uid, session and ext entries of the
					// platform's bundle are posted to the own server as singleLogin, and the
					// outcome follows from that request.
					loginToServer(bundle.getString("ChenYouPlatformUid"),bundle.getString("ChenYouPlatformSession"),bundle.getString("ChenYouPlatformExt"),configBean, CYJHContactStringFinal.singleLogin);
				} else {
					initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, new Bundle());
				}
			}
			
			@Override
			public void InitCallback(int code, Bundle bundle) {
				if (code == 0) {
					Bundle bundle2 = new Bundle();
					// isExit comes from the instance field exit, not from the exit parameter of
					// initPlatform. On failure the bundle carries no isExit.
					bundle2.putBoolean("isExit", Calrezo.this.exit);
					initListener.InitCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, bundle2);
				} else {
					System.out.println("初始化失败");
					initListener.InitCallback(CYJHContactStringFinal.PLATFORM_FAIL, new Bundle());
				}
				
				
			}
			
			@Override
			public void ExitCallback(int code, Bundle bundle) {
				if (code == 0) {
					initListener.ExitCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, new Bundle());
				} else {
					initListener.ExitCallback(CYJHContactStringFinal.PLATFORM_FAIL, new Bundle());
				}
				
			}
			
			@Override
			public void ChangeAccountCallback(int code, Bundle bundle) {
				
				if (code == 0) {
					// Same as login, but typed singleChangeAccount, so a server error or timeout
					// is reported on ChangeAccountCallback.
					loginToServer(bundle.getString("ChenYouPlatformUid"),bundle.getString("ChenYouPlatformSession"),bundle.getString("ChenYouPlatformExt"),configBean, CYJHContactStringFinal.singleChangeAccount);
				} else {
					initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, new Bundle());
				}
			}
		});
		
		
	}

	@Override
	protected void loginPlatform(int type) {
		// type is ignored here; whether this counts as a login or a switch depends on which
		// platform callback fires, LoginCallback or ChangeAccountCallback.
		CYJHPlatformCore.getInstance().login(context);
	}

	@Override
	public void loginOut(Context context) {
		CYJHPlatformCore.getInstance().loginOut(context);
	}

	@Override
	public void exitGame(HashMap<String, String> info, Context context) {
		CYJHPlatformCore.getInstance().exitGame(info, context);
	}

	@Override
	public void RealName(Context cxt,HashMap<String, String> infos,final ConfigResultCallBackListener resultListener) {
		
		CYJHPlatformCore.getInstance().RealName(cxt, infos, new com.teltario.listener.ConfigResultCallBackListener() {
			
			@Override
			public void onSuccess(Bundle extras) {
				extras.getBoolean("isAdult",false);
			}
			
			@Override
			public void onFailture(String msg) {
				
			}
		});
	}
	
	
	/**
	 * Builds the server login payload; JSONObject.put drops null values, so a missing ext or uid
	 * leaves its key out. Error and timeout both report -1 with "errorMessage", on LoginCallback
	 * for type 1 and on ChangeAccountCallback otherwise.
	 */
	private void loginToServer(String platformUid, String platformSession, String extra,
			CYJHConfigBean configBean, final int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("player_uid", platformUid);
			json.put("session", platformSession);
			json.put("ext", extra);
			json.put("app_id", appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both callers pass the inherited configBean field, which this parameter shadows by name.
		requestManager.loginPlatformRequest(json.toString(), new CYJHRequestCallBack() {
			
			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				
				// type reaches loginGetCallBack unchanged, together with the request's randomKey
				// and key for checking the reply.
				loginGetCallBack(content, type, randomKey, key);
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", errorMsg);
				if (type == CYJHContactStringFinal.singleLogin) {
					initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
				} else {
					initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
				}
			}
			
			@Override
			public void onRequestTimeout(String errorMsg) {
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", errorMsg);
				if (type == CYJHContactStringFinal.singleLogin) {
					initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
				} else {
					initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
				}
				
			}
		},configBean);
		
	}
	


}
