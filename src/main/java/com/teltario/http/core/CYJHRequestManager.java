/*
 * Builds and sends the SDK's server calls: activation, forced-update check, enter-game,
 * create-role, game report, login verification, order creation and icon upload. Each public
 * request method collects data into one JSON object. That data comes from device details via
 * anInfo, settings from the CYJHConfigBean and session values from CYJHUserInfo. The method then
 * AES-encrypts the JSON under a fresh random key and RSA-encrypts that key with the public key
 * from the ChenyouJHPlatformConfigPro properties. It posts the fields _k, _d and _m through
 * sendPostRequest. Replies reach the caller's CYJHRequestCallBack on the main thread, together
 * with the two per-request random strings.
 */
package com.teltario.http.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.fenrinex.http.RequestParams;
import com.fenrinex.http.core.CYJHAppHttpClient;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPayInfo;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHMd5Tool;
import com.teltario.toolspublic.CYJHOutilInfoTools;
import com.fenrinex.toolspublic.CYJHRSAUtils3;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CYJHRequestManager
{
	/**
	 * Source of device details, such as identifiers, network, screen and OS. It is created once in
	 * the constructor and queried again for every payload.
	 */
	private CYJHOutilInfoTools anInfo;
	/**
	 * Context kept from the constructor. Every device query, package-name lookup and properties
	 * read in the request methods goes through it.
	 */
	private Context mContext;
	/**
	 * Target URL for sendErrorLog. It starts as an empty string.
	 */
	private String mSecondUrlStat ="";
	private String contentString = "";

	/**
	 * Stores the context and builds anInfo before any request method can run, so the request
	 * methods can rely on both being set.
	 */
	public CYJHRequestManager(Context context)
	{
		super();
		this.mContext = context;
		anInfo = new CYJHOutilInfoTools(context);
	}

	/**
	 * 功能：激活接口
	 *
	 */
	public void initActiveRequest(Context context,CYJHConfigBean initBean,final CYJHRequestCallBack requestCallback) {
		RequestParams params = new RequestParams();
		// Two independent random strings are made per request. randomKey travels inside the
		// encrypted payload as _rid, and key encrypts the payload. Both are handed to
		// onRequestSuccess with the reply.
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		// Keeps the first 10 digits of the millisecond clock, which gives whole seconds while the
		// count has 13 digits. For example, 1234567890123 becomes "1234567890", which is then
		// stored as an int.
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon=	new JSONObject();
		// A JSONException stops filling at the failing put. The partial object is still logged,
		// encrypted and sent.
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			// The channel must be a decimal string. Otherwise Integer.parseInt throws
			// NumberFormatException, which the JSONException catch does not stop, so the method
			// exits before any request is sent.
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());//屏幕宽度
			infoJSon.put("screen_h",anInfo.getScreenHeight());//屏幕高度
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("device_model",anInfo.getDevName());//设备型号
			infoJSon.put("package",mContext.getPackageName());//游戏PackageName
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			// language and gtm_time are always sent as empty strings.
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());//游戏版本
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			// uniqueid is the MD5 of the Android ID followed directly by the MAC string, so it
			// changes if either value changes.
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("uniquead", initBean.getUniqueid());//Uniquead
			// _rid puts randomKey inside the encrypted data, so it appears in the payload and in
			// the values passed back to the success callback.
			infoJSon.put("_rid", randomKey);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		// The AES key is RSA-encrypted with the publick_key property. If that property is absent,
		// an empty string is passed as the public key.
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		// The whole JSON text is encrypted with the same key that was RSA-wrapped into _k.
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		// _m carries the game id unencrypted next to the two encrypted fields.
		params.put("_m",initBean.getChenYouGameId());
		CYJHBaseCore.sendLog("更新网络请求接口签名方式");
		CYJHBaseCore.sendLog("激活接口参数："+params);
		// Only isTest equal to 1 takes the debug host; every other value uses the production host.
		if(1==initBean.getIsTest()){
			// The endpoint path is appended before the rewrite, so only the scheme and host part
			// of the domain change.
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/active"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/active", params, requestCallback,randomKey,key);
		}
	}
	/**
	 * 功能：开始更新版本协议
	 *
	 */
	public void initUpdateRequest(Context context,CYJHConfigBean initBean,final CYJHRequestCallBack requestCallback) {
		// Sends the activation field set plus the token read from CYJHUserInfo at call time.
		RequestParams params = new RequestParams();
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon=	new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());
			infoJSon.put("screen_h",anInfo.getScreenHeight());
			infoJSon.put("device_model",anInfo.getDevName());
			infoJSon.put("package",mContext.getPackageName());
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());//游戏版本
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("uniquead", initBean.getUniqueid());//Uniquead
			infoJSon.put("_rid", randomKey);
			// If ChenYouToken is null at this point, JSONObject.put drops the key, so token is
			// missing from the payload.
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m",initBean.getChenYouGameId());
		CYJHBaseCore.sendLog("强更接口参数："+params);
		if(1==initBean.getIsTest()){
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/update"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/update", params, requestCallback,randomKey,key);
		}
	}

	/**
	 * 功能：进入游戏界面接口
	 *
	 */
	public void enterGameViewRequest(Context context,HashMap<String, String> map,CYJHConfigBean initBean,final CYJHRequestCallBack requestCallback) {
		// Adds player session and role data to the common device fields; game_ver is not sent
		// here. map must hold roleLevel, roleCTime, roleLevelMTime and transmigration as decimal
		// integer strings. Integer.parseInt throws NumberFormatException on null or non-numeric
		// text, and nothing here catches it.
		RequestParams params = new RequestParams();
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon=	new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());
			infoJSon.put("screen_h",anInfo.getScreenHeight());
			infoJSon.put("device_model",anInfo.getDevName());
			infoJSon.put("package",mContext.getPackageName());
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("ret_type", 0);
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("player_uid",CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			// A missing string key gives null from map.get. JSONObject.put with a null value
			// leaves that key out of the payload instead of failing.
			infoJSon.put("server_id", map.get("serverId"));
			infoJSon.put("server_name", map.get("serverName"));
			infoJSon.put("role_id", map.get("roleId"));
			infoJSon.put("role_name", map.get("roleName"));
			infoJSon.put("party", map.get("partName"));
			infoJSon.put("vip", map.get("vip"));
			// The key names in map differ from the JSON names: roleLevel "12" becomes role_level
			// 12, and roleLevelMTime feeds role_uptime.
			infoJSon.put("role_level", Integer.parseInt(map.get("roleLevel")));
			infoJSon.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
			infoJSon.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
			infoJSon.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("uniquead", initBean.getUniqueid());//Uniquead
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m",initBean.getChenYouGameId());
		CYJHBaseCore.sendLog("进入游戏界面接口参数："+params);
		if(1==initBean.getIsTest()){
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/enterGame"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/enterGame", params, requestCallback,randomKey,key);
		}
	}
	/**
	 * 功能：创建角色接口
	 *
	 */
	public void createRoleRequest(Context context,HashMap<String, String> map,CYJHConfigBean initBean,final CYJHRequestCallBack requestCallback) {
		// Sends the same field set as enterGameViewRequest, to the createRole endpoint, and needs
		// the same numeric map entries.
		RequestParams params = new RequestParams();
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon=	new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());
			infoJSon.put("screen_h",anInfo.getScreenHeight());
			infoJSon.put("device_model",anInfo.getDevName());
			infoJSon.put("package",mContext.getPackageName());
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("ret_type", 0);
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("player_uid",  CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			infoJSon.put("server_id", map.get("serverId"));
			infoJSon.put("server_name", map.get("serverName"));
			infoJSon.put("role_id", map.get("roleId"));
			infoJSon.put("role_name", map.get("roleName"));
			infoJSon.put("party", map.get("partName"));
			infoJSon.put("vip", map.get("vip"));
			// The four parsed role values are read from map in this order. The first missing or
			// non-numeric one throws and ends the method.
			infoJSon.put("role_level", Integer.parseInt(map.get("roleLevel")));
			infoJSon.put("role_ctime", Integer.parseInt(map.get("roleCTime")));
			infoJSon.put("role_uptime", Integer.parseInt(map.get("roleLevelMTime")));
			infoJSon.put("rebirth_times", Integer.parseInt(map.get("transmigration")));
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("uniquead", initBean.getUniqueid());//Uniquead
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m",initBean.getChenYouGameId());
		CYJHBaseCore.sendLog("创建角色接口参数："+params);
		if(1==initBean.getIsTest()){
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/createRole"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/createRole", params, requestCallback,randomKey,key);
		}
	}
	/**
	 * 功能：数据上报接口
	 *
	 */
	public void gameReportRequest(int type,Context context,HashMap<String, String> map,CYJHConfigBean initBean,final CYJHRequestCallBack requestCallback) {
		// Same payload as createRoleRequest plus action, so the same map entries must be present
		// and numeric.
		RequestParams params = new RequestParams();
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon=	new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());
			infoJSon.put("screen_h",anInfo.getScreenHeight());
			infoJSon.put("device_model",anInfo.getDevName());
			infoJSon.put("package",mContext.getPackageName());
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("ret_type", 0);
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("player_uid",  CYJHUserInfo.ChenYouUid);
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
			// action carries the caller's type unchanged. It is the only field that tells report
			// kinds apart on the same gameReport endpoint.
			infoJSon.put("action", type);
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("uniquead", initBean.getUniqueid());//Uniquead
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m",initBean.getChenYouGameId());
		CYJHBaseCore.sendLog("数据上报接口参数："+params);
		if(1==initBean.getIsTest()){
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/gameReport"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/gameReport", params, requestCallback,randomKey,key);
		}
	}
	/**
	 * 功能：登录平台、平台登录验证
	 *
	 */
	public void loginPlatformRequest(String extraData,final CYJHRequestCallBack requestCallback,CYJHConfigBean initBean) {
		// Same payload as update plus ext_data; extraData should be non-null, since it is
		// URL-encoded before sending.
		RequestParams params = new RequestParams();
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon=	new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());
			infoJSon.put("screen_h",anInfo.getScreenHeight());
			infoJSon.put("device_model",anInfo.getDevName());
			infoJSon.put("package",mContext.getPackageName());
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());//游戏版本
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("uniquead", initBean.getUniqueid());//Uniquead
			try {
				// URL-encodes extraData as UTF-8 before it goes into the JSON, so a space becomes
				// "+" and "&" becomes "%26". UTF-8 is always supported by Java, so the inner catch
				// does not run for this charset.
				infoJSon.put("ext_data", URLEncoder.encode(extraData, "UTF-8"));//渠道拓展信息
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// _rid and token come after ext_data in the same outer try, so a JSONException earlier
			// in the block leaves them out as well.
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m",initBean.getChenYouGameId());
		CYJHBaseCore.sendLog("登陆验证接口参数："+params);
		if(1==initBean.getIsTest()){
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/login"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/login", params, requestCallback,randomKey,key);
		}
	}
	/**
	 * 功能：支付下单接口
	 *
	 */
	public void payPlatformRequest(CYJHConfigBean initBean,HashMap<String, String> info,final CYJHRequestCallBack requestCallback) {
		// Combines the common device fields, session values and the order described in info. Order
		// keys map to new names, for example goodsId to product_id and gameOrder to cp_order_no.
		RequestParams params = new RequestParams();
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		JSONObject infoJSon=	new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());
			infoJSon.put("screen_h",anInfo.getScreenHeight());
			infoJSon.put("device_model",anInfo.getDevName());
			infoJSon.put("package",mContext.getPackageName());
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());//游戏版本
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("player_uid",CYJHUserInfo.ChenYouUid);
			infoJSon.put("session", CYJHUserInfo.ChenYouSession);
			// money must be a whole-number string: "6" becomes 600, while "6.5" or a missing key
			// throws NumberFormatException before anything is sent.
			infoJSon.put("amount", Integer.parseInt(info.get("money"))*100);
			infoJSon.put("product_id",info.get("goodsId"));
			infoJSon.put("product_name", info.get("goodName"));
			infoJSon.put("product_des", info.get("goodDescribe"));
			infoJSon.put("server_id",info.get("serverId"));
			infoJSon.put("server_name",info.get("serverName"));
			infoJSon.put("role_id",info.get("roleId"));
			infoJSon.put("role_name",info.get("roleName"));
			infoJSon.put("party", info.get("partName"));
			infoJSon.put("vip",info.get("vipLevel"));
			// role_level is sent here as the raw string from info, while the role and report
			// methods send it as a parsed integer.
			infoJSon.put("role_level",info.get("roleLevel"));
			infoJSon.put("cp_order_no", info.get("gameOrder"));
			// pay_type is always sent empty.
			infoJSon.put("pay_type", "");//支付类型
			infoJSon.put("game_coin", info.get("gameNoin"));
			infoJSon.put("game_callback", info.get("notifyUrl"));
			infoJSon.put("cp_ext", info.get("pext"));
			// ext_data comes from CYJHPayInfo, not from info, and unlike the login call it is not
			// URL-encoded here.
			infoJSon.put("ext_data", CYJHPayInfo.getPayExtString());
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m",initBean.getChenYouGameId());

		CYJHBaseCore.sendLog("支付下单接口参数："+params);
		if(1==initBean.getIsTest()){
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/makeOrder"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/makeOrder", params, requestCallback,randomKey,key);
		}
	}

	public void iconUpload(CYJHConfigBean initBean,final CYJHRequestCallBack requestCallback,Bitmap icon){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value 60. icon must be non-null.
		icon.compress(Bitmap.CompressFormat.PNG, 60, baos);
		byte[] buffer = baos.toByteArray();
		// Base64.DEFAULT inserts a line break every 76 output characters, so the string sent for a
		// larger image contains newlines.
		String img = new String(Base64.encode(buffer, Base64.DEFAULT));
		RequestParams params = new RequestParams();
		String randomKey= CYJHAesUtilsTool.getRandomKey();
		String key = CYJHAesUtilsTool.getRandomKey();
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		// The icon payload has the common device fields and token but no player_uid, session or
		// role data.
		JSONObject infoJSon=	new JSONObject();
		try {
			infoJSon.put("device", anInfo.getAndroidId());			//设备唯一标识
			infoJSon.put("channel", Integer.parseInt(initBean.getChenYouChannel()));//渠道号
			infoJSon.put("sdk_ver", initBean.getTeltaRioVersion());//SDK版本号
			infoJSon.put("imei", anInfo.getImei(mContext));//IMEI
			infoJSon.put("imsi", anInfo.getIMSI(mContext));//IMSI
			infoJSon.put("net_type", anInfo.getSysNetWorkType());//网络类型
			infoJSon.put("net_provider", anInfo.getSysOperator());//运营商：中国移动还是...
			infoJSon.put("screen_w",anInfo.getScreenWidth());
			infoJSon.put("screen_h",anInfo.getScreenHeight());
			infoJSon.put("device_model",anInfo.getDevName());
			infoJSon.put("package",mContext.getPackageName());
			infoJSon.put("language", "");//语言
			infoJSon.put("gtm_time", "");//时区
			infoJSon.put("app", initBean.getChenYouGameId());//应用ID
			infoJSon.put("ad", initBean.getChenYouBigAd());//广告标识
			infoJSon.put("time", Integer.parseInt(time));//时间
			infoJSon.put("ret_type", 0);
			infoJSon.put("game_ver", initBean.getChenYouGameVersion());//游戏版本
			infoJSon.put("os","android");//操作系统
			infoJSon.put("os_ver", anInfo.getSysVersion());//操作系统版本
			infoJSon.put("smchannel", initBean.getChenYouSMChannel());
			infoJSon.put("mac", anInfo.getLocalMacAddress(mContext));//MAC
			infoJSon.put("oaid", CYJHUserInfo.ChenYouOAID);//OAID
			infoJSon.put("uniquead", initBean.getUniqueid());
			infoJSon.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId()+anInfo.getLocalMacAddress(mContext)));//UniqueID
			infoJSon.put("_rid", randomKey);
			infoJSon.put("token", CYJHUserInfo.ChenYouToken);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		CYJHBaseCore.sendLog("infoJson:  "+infoJSon);
		params.put("_k", CYJHRSAUtils3.encryptByPublic(key,CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro").getProperty("publick_key","")));
		params.put("_d",CYJHAesUtilsTool.encrypt(key, infoJSon.toString()));
		params.put("_m",initBean.getChenYouGameId());
		// The image goes as its own plain appIcon parameter beside _k, _d and _m, not inside the
		// encrypted payload.
		params.add("appIcon", img);
		CYJHBaseCore.sendLog("支付下单接口参数："+params);
		if(1==initBean.getIsTest()){
			sendPostRequest(mContext,changeUrlToDebug(initBean.getDomainName()+"/android/usdk/getChannelGameInfo"), params, requestCallback,randomKey,key);
		}else{
			sendPostRequest(mContext,initBean.getDomainName()+"/android/usdk/getChannelGameInfo", params, requestCallback,randomKey,key);
		}
	}

	/**
	 * GET counterpart of sendPostRequest with the same reply handling and the same values passed
	 * back to the callback.
	 */
	private void sendGetRequest(final Context context,final String  requestUrl, RequestParams params,final CYJHRequestCallBack requestCallback,final String randomKey, final String key) {
		// The Handler is bound to the main Looper, so handleMessage and both callback paths run on
		// the UI thread, whatever thread the HTTP client uses.
		CYJHAppHttpClient.getAbsoluterUrl(context,requestUrl, params,new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what values 1 and -1 reach the callback. Any other code is dropped without
				// a callback.
				switch(msg.what){
					case 1:
						String content = msg.obj.toString();
						try {
							// unescapeUnicode only changes the logged copy. A failure while
							// logging is caught so that the success callback still runs.
							CYJHBaseCore.sendLog("晨游 reqeusturl: > "+requestUrl+"\n    response:         "+CYJHRequestManager.unescapeUnicode(content)+" <结束");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						requestCallback.onRequestSuccess(content,randomKey,key);
						break;
					case -1:
						requestCallback.onRequestError("网络异常，请稍候再试");
						break;
				}
			}
		});
	}
	/**
	 * Posts params to requestUrl and turns the client's reply message into callback calls.
	 * randomKey and key are captured so they travel back with the reply they belong to.
	 */
	private void sendPostRequest(final Context context,final String  requestUrl, RequestParams params,final CYJHRequestCallBack requestCallback,final String randomKey, final String key) {
		CYJHBaseCore.sendLog("-------------->>>>>>>>>>>>>>>postpostpostpost");
		// A new main-thread Handler is made per call, so replies to requests that run at the same
		// time stay with their own callback and keys.
		CYJHAppHttpClient.postAbsoluterUrl(context,requestUrl, params,new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1:
						// On success, msg.obj is used as text through toString, so a null obj
						// would throw here before the callback.
						String content = msg.obj.toString();
						try {
							CYJHBaseCore.sendLog("青木 reqeusturl: > "+requestUrl+"\n    response:         "+CYJHRequestManager.unescapeUnicode(content)+" <结束");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// The callback gets the reply exactly as received, plus the two random
						// strings from the matching request.
						requestCallback.onRequestSuccess(content,randomKey,key);
						break;
					case -1:
						// Failure gives the caller a fixed user-facing message without the failure
						// details.
						requestCallback.onRequestError("网络异常，请稍候再试");
						break;
				}
			}
		});
	}
	/**
	 * 将字符串中的 \\uXXXX 转义序列还原为对应字符
	 */
	public static String unescapeUnicode(String str){
		// Group 1 is the whole escape: a backslash, "u" and four hex digits. Group 2 is just the
		// four digits.
		String regex = "(\\\\u(\\p{XDigit}{4}))";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		char ch;
		while (matcher.find()) {
			// Parses the four digits as hex; for example, "0041" gives 65, which is 'A'.
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			// String.replace swaps every occurrence of that escape at once, so a later match of
			// the same sequence changes nothing. The matcher keeps scanning the original input, so
			// a backslash produced by a replacement is not scanned again.
			str = str.replace(matcher.group(1), String.valueOf(ch));
		}
		// Text without escapes comes back unchanged. A null str throws NullPointerException at
		// pattern.matcher.
		return str;
	}
	/**
	 * 功能：发送错误日志到服务器
	 * @param platform
	 * @param map
	 *
	 */
	public void sendErrorLog(String platform,HashMap<String, String> map) {
		// Reads the ChenyouJHPlatformConfigPro properties, then posts map to the URL held in
		// mSecondUrlStat through sendErrorHttp.
		CYJHToolClass.readPropertites(mContext, "ChenyouJHPlatformConfigPro");
		sendErrorHttp(mSecondUrlStat,map);
	}
	public void sendErrorHttp(String url,HashMap<String, String> params) {
		// Hands the raw params map to postAbsoluterUrltest unencrypted. This class adds no
		// callback and does not handle the result.
		CYJHAppHttpClient.postAbsoluterUrltest(mContext,url, params);
	}



	public String changeUrlToDebug(String url){
		return url.replace("https://", "http://debug-");
	}

}
