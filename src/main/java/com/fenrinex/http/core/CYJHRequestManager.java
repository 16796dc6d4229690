/*
 * Builds, encrypts and posts the requests an Android game SDK sends to its server. The calls cover
 * switch init, activation, update check, entering the game, role creation, game reports, login,
 * order creation, icon upload, online ping and pay URL lookup. Most request methods fill a
 * JSONObject from anInfo device data, a config bean and CYJHUserInfo statics, then encrypt it
 * under a fresh AES key. That key is itself passed through CYJHRSAUtils3 with the public key from
 * a properties file. sendPostRequest posts the result and calls the caller's CYJHRequestCallBack
 * on the main thread, passing both random keys along with the reply. initSwitchRequest builds its
 * own config bean and sends only after CYJHConfig reports success.
 */
package com.fenrinex.http.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.tool.CYPlatForSdkSysInfoTools;
import com.fenrinex.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfig;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPayInfo;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHMd5Tool;
import com.fenrinex.toolspublic.CYJHOutilInfoTools;
import com.fenrinex.toolspublic.CYJHRSAUtils3;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Context and one CYJHOutilInfoTools built from it. The request methods read these
 * fields rather than their own context parameters; getPayUrl is the exception, because its
 * parameter hides the field.
 */
public class CYJHRequestManager {

	/**
	 * Used for the package name, SharedPreferences lookups through CYJHSPTools, reading the
	 * properties file, and as the context of the HTTP calls.
	 */
	private Context mContext;
	/**
	 * Supplies the device fields (Android ID, IMEI, IMSI, network type and operator, screen size,
	 * model, MAC) for every payload except getPayUrl's, which uses its own
	 * CYPlatForSdkSysInfoTools.
	 */
	private CYJHOutilInfoTools anInfo;
	/**
	 * URL that sendErrorLog passes to sendErrorHttp.
	 */
	private String mSecondUrlStat = "";
	private String contentString = "";

	/**
	 * anInfo is created once here, so every request from this instance reads device data through
	 * the same helper object.
	 */
	public CYJHRequestManager(Context context) {
		mContext = context;
		anInfo = new CYJHOutilInfoTools(context);
	}

	/**
	 * Nothing is sent until CYJHConfig reports success. On failure only a log line is written and
	 * requestCallback is never called.
	 */
	public void initSwitchRequest(final Context context,final CYJHRequestCallBack requestCallback) {
		// The properties are read from the passed context, not from mContext. inflateBean turns
		// them into the bean whose fields onSuccess then overwrites from the bundle.
		Properties prop = CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro");
		final CYJHConfigBean initConfigBean = CYJHConfigBean.inflateBean(context, prop);

		// The request is built entirely inside onSuccess, so nothing happens until CYJHConfig
		// calls back, and the payload uses the values it delivers at that moment.
		new CYJHConfig(context, new ConfigResultCallBackListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				// Bundle values replace what inflateBean read. Bundle.getString returns null for a
				// missing key, and the bean then holds null for that field.
				initConfigBean.setTeltaRioVersion(bundle.getString("TeltaRioVersion"));
				initConfigBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
				initConfigBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
				initConfigBean.setChenYouSMChannel(bundle.getString("ChenYouYouSMChannel"));
				initConfigBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
				initConfigBean.setChenYouGameVersion(bundle.getString("ChenYouGameVersion"));
				initConfigBean.setUniqueid(bundle.getString("ChenYouUniqueid"));
				
				// The domain is fixed here whatever the properties file says, so every switch
				// request goes to this host or to its debug- form.
				initConfigBean.setDomainName("https://api.sdk-host.example:8443");

				RequestParams params = new RequestParams();
				// Two independent random keys are drawn. randomKey travels inside the payload as
				// _rid and is handed back to the callback. key encrypts the payload and is sent,
				// RSA-processed, as _k.
				String randomKey = CYJHAesUtilsTool.getRandomKey();
				String key = CYJHAesUtilsTool.getRandomKey();
				// Keeps the first ten digits of the millisecond clock, which are whole seconds
				// while the value has thirteen digits: 1234567890123 becomes 1234567890, small
				// enough for Integer.parseInt.
				String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
				JSONObject infoJSon = new JSONObject();
				// A JSONException only prints a stack trace. The fields put before it stay in
				// infoJSon, and the request is still encrypted and sent with that partial payload.
				try {
					infoJSon.put("device", anInfo.getAndroidId());
					// The channel must be a decimal string. A null or non-numeric value makes
					// Integer.parseInt throw NumberFormatException, which this catch does not
					// handle, so onSuccess ends and nothing is sent.
					infoJSon.put("channel", Integer.parseInt(initConfigBean.getChenYouChannel()));
	                infoJSon.put("imei", anInfo.getImei(mContext));
					infoJSon.put("imsi", anInfo.getIMSI(mContext));
	                infoJSon.put("net_type", anInfo.getSysNetWorkType());
	                infoJSon.put("net_provider", anInfo.getSysOperator());
	                infoJSon.put("os", "android");
	                infoJSon.put("os_ver", anInfo.getSysVersion());
	                infoJSon.put("device_model", anInfo.getDevName());
					infoJSon.put("package", mContext.getPackageName());
					infoJSon.put("sdk_ver", initConfigBean.getTeltaRioVersion());
					infoJSon.put("ad", initConfigBean.getChenYouBigAd());
					infoJSon.put("language", "");
	                infoJSon.put("gtm_time", "");
	                infoJSon.put("time", Integer.parseInt(time));
	    			infoJSon.put("app", initConfigBean.getChenYouGameId());
	    			infoJSon.put("ret_type", 0);
	    			infoJSon.put("game_ver", initConfigBean.getChenYouGameVersion());
	    			infoJSon.put("smchannel", initConfigBean.getChenYouSMChannel());
	    			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
	    			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
	    			// MD5 of the Android ID and the MAC string joined with no separator. Every
	    			// request method computes it the same way, so the value stays stable as long
	    			// as both inputs do.
	    			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
	    			infoJSon.put("uniquead", initConfigBean.getUniqueid());
	    			infoJSon.put("_rid", randomKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
				// _k is key run through CYJHRSAUtils3.encryptByPublic with the publick_key
				// property; an empty string is the default when the entry is missing. The file is
				// read again on each request.
				params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
				// _d is the whole JSON payload encrypted under key with CYJHAesUtilsTool, and _m
				// is the only field left readable, carrying the game id.
				params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
				params.put("_m", initConfigBean.getChenYouGameId());
				
				CYJHBaseCore.sendLog("更新网络请求接口签名方式");
				CYJHBaseCore.sendLog("获取开关接口参数："+params);
				// Only an isTest value of exactly 1 goes through changeUrlToDebug, which turns the
				// https host into its debug- host; any other value uses the URL as given.
				if(1 == initConfigBean.getIsTest()){
					sendPostRequest(mContext, changeUrlToDebug(initConfigBean.getDomainName() + "/android/usdk/switch_init"), params,
							requestCallback, randomKey, key);
				}else{
					sendPostRequest(mContext, initConfigBean.getDomainName() + "/android/usdk/switch_init", params, requestCallback, randomKey,
							key);
				}
			}

			@Override
			public void onFailture(String msg) {
				CYJHBaseCore.sendLog("游戏配置参数不存在！请检查配置!");
			}
		});

	}

	/**
	 * Same envelope as initSwitchRequest, plus screen size and a channel that can be overridden at
	 * runtime.
	 */
	public void initActiveRequest(Context context,final CYJHConfigBean initBean, CYJHRequestCallBack requestCallback) {

		// The payload matches initSwitchRequest's except for screen_w and screen_h and the channel
		// rule below. Unlike initSwitchRequest, this method takes a ready bean and sends at once.
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());
			// The channel is overridden only when CYJHUserInfo.ChenYouS_L equals "1" and the
			// stored isChange flag is true; ChenYouS_C then goes in as is, not parsed. Otherwise
			// the bean's channel is parsed to int. ChenYouS_L must be non-null because equals is
			// called on it, and the cast requires isChange to have been stored as a Boolean.
			if ((CYJHUserInfo.ChenYouS_L.equals("1")) && ((Boolean)CYJHSPTools.get(mContext, "isChange", false))) {
				infoJSon.put("channel", CYJHUserInfo.ChenYouS_C);
			}else{
				infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			}
			infoJSon.put("imei", anInfo.getImei(mContext));
			infoJSon.put("imsi", anInfo.getIMSI(mContext));
			infoJSon.put("net_type", anInfo.getSysNetWorkType());
			infoJSon.put("net_provider", anInfo.getSysOperator());
			infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("language", "");
			infoJSon.put("gtm_time", "");
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());//配置信息
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("_rid", randomKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		
		CYJHBaseCore.sendLog("更新网络请求接口签名方式");
		CYJHBaseCore.sendLog("激活接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/active"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/active", params, requestCallback, randomKey, key);
		}
	}
	
	/**
	 * Update check. The payload has the common device and config fields, plus appName from
	 * CYJHToolClass and the session token, and uses the same channel override as
	 * initActiveRequest.
	 */
	public void initUpdateRequest(Context context,final CYJHConfigBean initBean, CYJHRequestCallBack requestCallback) {
		
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());
			if ((CYJHUserInfo.ChenYouS_L.equals("1")) && ((Boolean)CYJHSPTools.get(mContext, "isChange", false))) {
				infoJSon.put("channel", CYJHUserInfo.ChenYouS_C);
			}else{
				infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			}
			infoJSon.put("imei", anInfo.getImei(mContext));
			infoJSon.put("imsi", anInfo.getIMSI(mContext));
			infoJSon.put("net_type", anInfo.getSysNetWorkType());
		    infoJSon.put("net_provider", anInfo.getSysOperator());
		    infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
		    infoJSon.put("appName", CYJHToolClass.getAppName(mContext));
			infoJSon.put("language", "");
			infoJSon.put("gtm_time", "");
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("_rid", randomKey);
			// ChenYouToken is read when the payload is built, so the request carries whatever
			// value that static holds at this moment.
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		
		CYJHBaseCore.sendLog("强更接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/update"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/update", params, requestCallback, randomKey, key);
		}
	}

	/**
	 * 进入游戏界面的上报
	 */
	public void enterGameViewRequest(Context context,HashMap<String, String> map,final CYJHConfigBean initBean, CYJHRequestCallBack requestCallback) {

		// Report sent when the player enters the game view. It combines the device fields with
		// player data from CYJHUserInfo and role data from map.
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());
			if ((CYJHUserInfo.ChenYouS_L.equals("1")) && ((Boolean)CYJHSPTools.get(mContext, "isChange", false))) {
				infoJSon.put("channel", CYJHUserInfo.ChenYouS_C);
			}else{
				infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			}
			infoJSon.put("imei", anInfo.getImei(mContext));
			infoJSon.put("imsi", anInfo.getIMSI(mContext));
			infoJSon.put("net_type", anInfo.getSysNetWorkType());
			infoJSon.put("net_provider", anInfo.getSysOperator());
			infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("language","");
	        infoJSon.put("gtm_time", "");
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("ret_type", 0);
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());
			// player_uid and session come from CYJHUserInfo statics read at call time, not from
			// map.
			infoJSon.put("player_uid", CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			// Map values are put as strings. With org.json, put with a null value removes the key,
			// so a missing map entry simply leaves that field out of the payload.
			infoJSon.put("server_id", map.get("serverId"));
			infoJSon.put("server_name", map.get("serverName"));
			infoJSon.put("role_id", map.get("roleId"));
			infoJSon.put("role_name", map.get("roleName"));
			// The JSON key party is filled from the map key partName, so callers must use
			// partName.
			infoJSon.put("party", map.get("partName"));
			infoJSon.put("vip", map.get("vip"));
			// roleLevel, roleCTime, roleLevelMTime and transmigration must be decimal integer
			// strings. A missing or non-numeric value throws NumberFormatException, which escapes
			// the method before anything is sent.
			infoJSon.put("role_level", Integer.parseInt(map.get("roleLevel")));
			infoJSon.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
			infoJSon.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
			infoJSon.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
			infoJSon.put("smchannel",initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		
		CYJHBaseCore.sendLog("进入游戏界面接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/enterGame"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/enterGame", params, requestCallback, randomKey, key);
		}
	}

	/**创建角色的上报*/
	public void createRoleRequest(Context context,HashMap<String, String> map,final CYJHConfigBean initBean, CYJHRequestCallBack requestCallback){

		// The payload keys match enterGameViewRequest, so the same map entries are required; only
		// the endpoint differs.
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());
			if ((CYJHUserInfo.ChenYouS_L.equals("1")) && ((Boolean)CYJHSPTools.get(mContext, "isChange", false))) {
				infoJSon.put("channel", CYJHUserInfo.ChenYouS_C);
			}else{
				infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			}
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("imei", anInfo.getImei(mContext));
			infoJSon.put("imsi", anInfo.getIMSI(mContext));
			infoJSon.put("net_type", anInfo.getSysNetWorkType());
			infoJSon.put("net_provider", anInfo.getSysOperator());
			infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("language","");
	        infoJSon.put("gtm_time", "");
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("ret_type", 0);
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());

			infoJSon.put("player_uid", CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			infoJSon.put("server_id", map.get("serverId"));
			infoJSon.put("server_name", map.get("serverName"));
			infoJSon.put("role_id", map.get("roleId"));
			infoJSon.put("role_name", map.get("roleName"));
			infoJSon.put("party", map.get("partName"));
			infoJSon.put("vip", map.get("vip"));
			infoJSon.put("role_level", Integer.parseInt(map.get("roleLevel")));
			infoJSon.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
			infoJSon.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
			// rebirth_times is taken from the map key transmigration, as in enterGameViewRequest,
			// so the same caller map works for both.
			infoJSon.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		
		CYJHBaseCore.sendLog("创建角色接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/createRole"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/createRole", params, requestCallback, randomKey, key);
		}
	}

	/**游戏数据上报，type 为上报的 action*/
	public void gameReportRequest(int type,Context context,HashMap<String, String> map,final CYJHConfigBean initBean, CYJHRequestCallBack requestCallback){

		// type is sent as "action"; everything else matches createRoleRequest, including the
		// required numeric map entries.
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());
			if ((CYJHUserInfo.ChenYouS_L.equals("1")) && ((Boolean)CYJHSPTools.get(mContext, "isChange", false))) {
				infoJSon.put("channel", CYJHUserInfo.ChenYouS_C);
			}else{
				infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			}
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("imei", anInfo.getImei(mContext));
			infoJSon.put("imsi", anInfo.getIMSI(mContext));
			infoJSon.put("net_type", anInfo.getSysNetWorkType());
			infoJSon.put("net_provider", anInfo.getSysOperator());
			infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("language","");
	        infoJSon.put("gtm_time", "");
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("ret_type", 0);
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());

			// The role block below is identical to createRoleRequest's, so a map accepted there is
			// accepted here.
			infoJSon.put("player_uid", CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			infoJSon.put("server_id", map.get("serverId"));
			infoJSon.put("server_name", map.get("serverName"));
			infoJSon.put("role_id", map.get("roleId"));
			infoJSon.put("role_name", map.get("roleName"));
			infoJSon.put("party", map.get("partName"));
			infoJSon.put("vip", map.get("vip"));
			infoJSon.put("role_level", Integer.parseInt(map.get("roleLevel")));
			infoJSon.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
			infoJSon.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
			infoJSon.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
			// The int type is put as is. No range or value check is made here, so the server
			// receives whatever the caller passed.
			infoJSon.put("action", type);
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		
		CYJHBaseCore.sendLog("数据上报接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/gameReport"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/gameReport", params, requestCallback, randomKey, key);
		}
	}
	
	
	/*
	 * 登陆验证接口
	 */
	
	public void loginPlatformRequest(String extraData,CYJHRequestCallBack requestCallback,final CYJHConfigBean initBean) {

		// Login verification. It has no context parameter and relies on mContext. Besides the
		// common fields it sends isfirst, the percent-encoded extraData and the token.
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());//设备ID
			if ((CYJHUserInfo.ChenYouS_L.equals("1")) && ((Boolean) CYJHSPTools.get(mContext, "isChange", false))) {
				infoJSon.put("channel", CYJHUserInfo.ChenYouS_C);
			} else {
				infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			}
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("imei", anInfo.getImei(mContext));
			infoJSon.put("imsi", anInfo.getIMSI(mContext));
			infoJSon.put("net_type", anInfo.getSysNetWorkType());
			infoJSon.put("net_provider", anInfo.getSysOperator());
			infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("language","");
	        infoJSon.put("gtm_time", "");
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("uniquead", initBean.getUniqueid());
			// isfirst reuses the stored isChange flag (default false), the same flag that gates
			// the channel override above, so both reflect one stored state.
			infoJSon.put("isfirst", CYJHSPTools.get(mContext, "isChange", false));
			try {
				// ext_data is percent-encoded before it goes into the JSON. A null extraData
				// makes URLEncoder throw NullPointerException, which neither catch handles. If the
				// inner exception is raised, only ext_data is left out.
				infoJSon.put("ext_data", URLEncoder.encode(extraData,"UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// _rid and token are put after the inner try, so an UnsupportedEncodingException for
			// ext_data still leaves them in the payload.
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		
		CYJHBaseCore.sendLog("登陆验证接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/login"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/login", params, requestCallback, randomKey, key);
		}
	}

	public void payPlatformRequest(final CYJHConfigBean initBean, HashMap<String, String> info, CYJHRequestCallBack requestCallback){

		// Order creation reads the info keys money, goodsId, goodName, goodDescribe, serverId,
		// serverName, roleId, roleName, partName, vipLevel, roleLevel, gameOrder, gameNoin,
		// notifyUrl and pext.
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());
			// Here the channel override depends only on ChenYouS_P being "1"; it ignores
			// ChenYouS_L and the isChange flag that the report methods check.
			if (CYJHUserInfo.ChenYouS_P.equals("1")) {
				infoJSon.put("channel", CYJHUserInfo.ChenYouS_C);
			}else{
				infoJSon.put("channel",Integer.parseInt(initBean.getChenYouChannel()));
			}
			infoJSon.put("sdk_ver",initBean.getTeltaRioVersion());
			infoJSon.put("imei",anInfo.getImei(mContext));
			infoJSon.put("imsi",anInfo.getIMSI(mContext));
			infoJSon.put("net_type",anInfo.getSysNetWorkType());
			infoJSon.put("net_provider",anInfo.getSysOperator());
			infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("language","");
	        infoJSon.put("gtm_time", "");
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());

			infoJSon.put("player_uid", CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			// money is parsed as a whole number and multiplied by 100, so "6" becomes 600. A
			// decimal such as "6.5", or a missing key, throws NumberFormatException out of the
			// method. A value above 21474836 overflows int when multiplied.
			infoJSon.put("amount", Integer.parseInt(info.get("money"))*100);
			infoJSon.put("product_id", info.get("goodsId"));
			infoJSon.put("product_name", info.get("goodName"));
			infoJSon.put("product_des", info.get("goodDescribe"));
			infoJSon.put("server_id", info.get("serverId"));
			infoJSon.put("server_name", info.get("serverName"));
			infoJSon.put("role_id", info.get("roleId"));
			infoJSon.put("role_name", info.get("roleName"));
			infoJSon.put("party", info.get("partName"));
			infoJSon.put("vip", info.get("vipLevel"));//VIP等级
			// role_level is put as the raw string here, while the report methods parse it to int.
			infoJSon.put("role_level", info.get("roleLevel"));
			infoJSon.put("cp_order_no", info.get("gameOrder"));
			infoJSon.put("pay_type", "");
			infoJSon.put("game_coin", info.get("gameNoin"));
			infoJSon.put("game_callback", info.get("notifyUrl"));
			infoJSon.put("cp_ext", info.get("pext"));
			// ext_data comes from the static CYJHPayInfo.getPayExtString(), not from info.
			infoJSon.put("ext_data", CYJHPayInfo.getPayExtString());

			infoJSon.put("smchannel" ,initBean.getChenYouSMChannel());
			infoJSon.put("mac" ,anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		
		CYJHBaseCore.sendLog("支付下单接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/makeOrder"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/makeOrder", params, requestCallback, randomKey, key);
		}
	}

	public void iconUpload(final CYJHConfigBean initBean, CYJHRequestCallBack requestCallback,Bitmap icon){

		// icon must be non-null. It is compressed to PNG, a lossless format for which Android
		// ignores the quality value 60. The bytes are then Base64-encoded with DEFAULT flags,
		// which wrap the output with line breaks.
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 60, bs);
		byte[] bytes = bs.toByteArray();
		String img = new String(Base64.encode(bytes, Base64.DEFAULT));

		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());//设备ID
			// The channel is always the bean's parsed channel here; no override flag is checked.
			infoJSon.put("channel",Integer.parseInt(initBean.getChenYouChannel()));
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("imei", anInfo.getImei(mContext));
			infoJSon.put("imsi", anInfo.getIMSI(mContext));
			infoJSon.put("net_type", anInfo.getSysNetWorkType());
			infoJSon.put("net_provider", anInfo.getSysOperator());
			infoJSon.put("screen_w", anInfo.getScreenWidth());
			infoJSon.put("screen_h", anInfo.getScreenHeight());
			infoJSon.put("device_model", anInfo.getDevName());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("language","");
	        infoJSon.put("gtm_time", "");
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("ad", initBean.getChenYouBigAd());
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());
			infoJSon.put("os", "android");
			infoJSon.put("os_ver", anInfo.getSysVersion());
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());
		// appIcon is added beside _k, _d and _m, outside the AES-encrypted payload, so the image
		// travels only Base64-encoded.
		params.add("appIcon",img);

		CYJHBaseCore.sendLog("icon上传接口参数："+params);
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, changeUrlToDebug(initBean.getDomainName() + "/android/usdk/getChannelGameInfo"), params, requestCallback, randomKey,
					key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/getChannelGameInfo", params, requestCallback, randomKey, key);
		}
	}

	/**
	 * Online report of the logged-in player. The service passes its application context, so no
	 * screen size is sent (that needs an Activity).
	 */
	public void pingOnline(Context context, CYJHRequestCallBack requestCallback, final CYJHConfigBean initBean) {

		// The payload is a reduced set with no IMEI, IMSI, network, screen, MAC, oaid or uniquead
		// fields, although uniqueid is still computed from the Android ID and MAC.
		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon = new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());
			// As in iconUpload, the channel is the bean's parsed value with no override.
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJSon.put("package", mContext.getPackageName());
			infoJSon.put("app", initBean.getChenYouGameId());
			infoJSon.put("os", "android");
			infoJSon.put("time", Integer.parseInt(time));
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("player_uid", CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m", initBean.getChenYouGameId());

		CYJHBaseCore.sendLog("在线上报接口参数："+params);
		// The bean's domain is used as given. getIsTest is not consulted, so changeUrlToDebug is
		// never applied to the ping.
		sendPostRequest(mContext, initBean.getDomainName() + "/android/usdk/ping", params, requestCallback, randomKey, key);
	}

	/**获取支付地址的接口*/
	public void getPayUrl(Context mContext, final CYPlatformSdkConfigBean initBean, final CYJHRequestCallBack requestCallback, HashMap<String, String> info){

		// This uses the platform SDK's info tools and config file instead of the CYJH
		// ones, and the mContext parameter hides the field.
		final CYPlatForSdkSysInfoTools infoTools = new CYPlatForSdkSysInfoTools(mContext);

		RequestParams params = new RequestParams();
		String randomKey = CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJson = new JSONObject();
		// Unlike payPlatformRequest, this payload has no token, uniquead, game_ver, smchannel or
		// ext_data, but adds weChatInstall and s_order_no.
		try {
			infoJson.put("device", infoTools.getAndroidId());
			infoJson.put("channel", Integer.parseInt(initBean.getChenYouChannel()));
			infoJson.put("imei", infoTools.getImei(mContext));
			infoJson.put("imsi", infoTools.getIMSI(mContext));
			infoJson.put("net_type", infoTools.getSysNetWorkType());
			infoJson.put("net_provider", infoTools.getSysOperator());
			infoJson.put("screen_w", infoTools.getScreenWidth());
			infoJson.put("screen_h", infoTools.getScreenHeight());
			infoJson.put("os_ver", infoTools.getSysVersion());
			infoJson.put("device_model", infoTools.getDevName());
			infoJson.put("language","");
	        infoJson.put("gtm_time", "");
			infoJson.put("package", mContext.getPackageName());
			infoJson.put("sdk_ver", initBean.getTeltaRioVersion());
			infoJson.put("app", initBean.getChenYouGameId());
			infoJson.put("ad", initBean.getChenYouBigAd());
			infoJson.put("time", Integer.parseInt(time));//时间戳
			infoJson.put("ret_type", 0);
			infoJson.put("os", "android");
			infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
			infoJson.put("session", CYJHUserInfo.ChenYouSession);
			// Same rule as payPlatformRequest: money must be a whole-number string and is sent
			// multiplied by 100.
			infoJson.put("amount", Integer.parseInt(info.get("money"))*100);
			infoJson.put("product_id", info.get("goodsId"));
			infoJson.put("product_name", info.get("goodName"));
			infoJson.put("product_des", info.get("goodDescribe"));
			infoJson.put("server_id", info.get("serverId"));
			infoJson.put("server_name", info.get("serverName"));
			infoJson.put("role_id", info.get("roleId"));
			infoJson.put("role_name", info.get("roleName"));
			infoJson.put("party", info.get("partName"));
			infoJson.put("vip", info.get("vipLevel"));//VIP等级
			infoJson.put("role_level", info.get("roleLevel"));
			infoJson.put("cp_order_no", info.get("gameOrder"));
			infoJson.put("pay_type", "");
			infoJson.put("game_coin", info.get("gameNoin"));

			infoJson.put("game_callback", info.get("notifyUrl"));
			infoJson.put("cp_ext", info.get("pext"));
			// weChatInstall holds whatever CYPlatForSdkSysInfoTools.checkAppInstalled reports for
			// the given package id.
			infoJson.put("weChatInstall", CYPlatForSdkSysInfoTools.checkAppInstalled(mContext,"com.tencent.mm"));
			infoJson.put("s_order_no", info.get("s_order_no"));
			infoJson.put("mac", infoTools.getLocalMacAddress(mContext));
			// oaid is read from CYPlatformSdkContactFinalString here, not from CYJHUserInfo as in
			// the other methods.
			infoJson.put("oaid", CYPlatformSdkContactFinalString.ChenYouOAID);
			infoJson.put("uniqueid", CYJHMd5Tool.md5encode(infoTools.getAndroidId() + infoTools.getLocalMacAddress(mContext)));
			infoJson.put("_rid", randomKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("获取支付地址接口参数："+infoJson);
		// The public key comes from the platform SDK's CONFIG_FILE rather than the properties file
		// the other methods read.
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key, CYJHToolClass.readPropertites(mContext, CYPlatformSdkContactFinalString.CONFIG_FILE).getProperty("publick_key", "")));
		params.put("_d", CYJHAesUtilsTool.encrypt(key, infoJson.toString()));
		params.put("_m", initBean.getChenYouGameId());
		// Both branches post to the same URL, and changeUrlToDebug is not applied in either.
		if(1 == initBean.getIsTest()){
			sendPostRequest(mContext, initBean.getDomainName() + "/android/sdk/getPayUrl", params, requestCallback, randomKey, key);
		}else{
			sendPostRequest(mContext, initBean.getDomainName() + "/android/sdk/getPayUrl", params, requestCallback, randomKey, key);
		}
	}

	/**
	 * GET counterpart of sendPostRequest with the same message handling; only the log prefix
	 * differs.
	 */
	private void sendGetRequest(final Context context, final String requestUrl, RequestParams params,
			final CYJHRequestCallBack requestCallback, final String randomKey, final String key) {

		CYJHAppHttpClient.getAbsoluterUrl(context, requestUrl, params, new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					String content = msg.obj.toString();
					try {
						CYJHBaseCore.sendLog("SampleCo reqeusturl: > " + requestUrl+"\n    response:         " + unescapeUnicode(content) + " <结束");
					} catch (Exception e) {
						e.printStackTrace();
					}
					requestCallback.onRequestSuccess(content, randomKey, key);
					break;
				case -1:
					requestCallback.onRequestError("网络异常，请稍候再试");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Posts params through CYJHAppHttpClient and receives the outcome as a Message on a Handler
	 * bound to the main looper, so requestCallback runs on the main thread.
	 */
	private void sendPostRequest(final Context context, final String requestUrl, RequestParams params,
			final CYJHRequestCallBack requestCallback, final String randomKey, final String key) {

		CYJHBaseCore.sendLog("-------------->>>>>>>>>>>>>>>postpostpostpost:  "+requestUrl);
		// A new Handler is created for each request, so each response is matched to the
		// requestUrl, keys and callback captured for it.
		CYJHAppHttpClient.postAbsoluterUrl(context, requestUrl, params, new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 means success with the body in obj. what -1 means failure, and the caller
				// gets a fixed network-error text. Any other value is ignored, and the callback is
				// then not called at all.
				switch (msg.what) {
				case 1:
					// On success msg.obj must be non-null, since toString is called on it.
					String content = msg.obj.toString();
					// Logging has its own try, so an exception from unescapeUnicode or sendLog
					// cannot stop onRequestSuccess from running.
					try {
						CYJHBaseCore.sendLog("DevUser reqeusturl: > " + requestUrl+"\n    response:         " + unescapeUnicode(content) + " <结束");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The raw content, not the unescaped log form, is passed on together with the
					// two keys drawn by the calling request method.
					requestCallback.onRequestSuccess(content, randomKey, key);
					break;
				case -1:
					requestCallback.onRequestError("网络异常，请稍候再试");
					break;
				default:
					break;
				}
			}
		});
	}

	/** 把字符串中的 \\uXXXX 转义还原成字符 */
	public static String unescapeUnicode(String str) {
		// Group 1 is a whole escape (a backslash, u and four hex digits) and group 2 its digits.
		// parseInt with radix 16 gives the char code, so digits 0041 become A.
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(str);
		char ch;
		while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			// replace swaps every copy of that escape at once, so a repeated escape is fully
			// converted on its first match. Later matches of it find nothing left to replace,
			// because the matcher still scans the original string.
			str = str.replace(matcher.group(1), ch + "");
		}
		return str;
	}

	/**
	 * Posts params to the URL held in mSecondUrlStat through sendErrorHttp.
	 */
	public  void sendErrorLog(String platform, HashMap<String ,String > params){

		Properties prop = CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro");
		sendErrorHttp(mSecondUrlStat,params);
	}

	/**
	 * Sends params as a plain map through postAbsoluterUrltest, with no encryption envelope and no
	 * callback.
	 */
	public void sendErrorHttp(String url,HashMap<String,String> params) {
		CYJHAppHttpClient.postAbsoluterUrltest(mContext, url, params);
	}

	public String changeUrlToDebug(String url) {

		return url.replace("https://", "http://debug-");
	}

}
