/*
 * Collects device, app and network facts for an Android app from one Context, such as Android ID,
 * version name and code, OS release, maker and model, screen size, carrier, connection class, MAC
 * address, IMEI and IMSI. Most instance getters query the platform on every call and also store
 * the result in a matching field, so a field only holds what the last call produced. The
 * screen-size getters need the Context to be an Activity, and IMEI and IMSI are read only after
 * checkPermission confirms READ_PHONE_STATE. getNetworkClass turns a mobile subtype number into a
 * generation label, and getLocalMacAddress picks a WifiManager or network-interface lookup by API
 * level.
 */
package com.calrezo.platformsdk.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class CYPlatForSdkSysInfoTools {

	/**
	 * Same numbers as the TelephonyManager NETWORK_TYPE_* values that NetworkInfo.getSubtype()
	 * reports for mobile links; getNetworkClass switches on them.
	 */
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;
	/**
	 * Labels returned by getNetworkClass and, for non-wifi connections, by getSysNetWorkType.
	 */
	public static final String NETWORK_CLASS_2_G = "2g";
	public static final String NETWORK_CLASS_3_G = "3g";
	public static final String NETWORK_CLASS_4_G = "4g";
	/**
	 * Not final, so code elsewhere can reassign the label returned for any subtype that
	 * getNetworkClass does not group, including 0.
	 */
	public static String NETWORK_CLASS_UNKNOWN = "unknow";
	/**
	 * 安卓手机中Android ID
	 */
	private String androidId = "";
	/**
	 * 游戏客户端版本号
	 */
	private String gameVersionName = "";
	/**
	 * 系统版本号
	 */
	private String sysVersion = "";
	/**
	 * 手机型号
	 */
	private String devName = "";
	/**
	 * 手机平台
	 */
	private String devType = "android";
	/**
	 * 手机屏幕宽度
	 */
	private int screenWidth = 0
			;
	/**
	 * 手机屏幕高度
	 */
	private int screenHeight = 0;
	/**
	 * 系统运营商
	 */
	private String sysOperator = "";
	/**
	 * 系统网络类型(wifi/2g/3g/4g)
	 */
	private String sysNetWorkType = "";
	/**
	 * 手机IMEI值
	 */
	private String iMei = "";
	/**
	 * 手机Mac地址
	 */
	private String macAddress = "";
	/**
	 * 手机IMSI值，移动运营商获取，联通为空
	 */
	private String iMsi = "";
	/**
	 * Used by the getters that take no Context argument; the ones that take one use their argument
	 * instead.
	 */
	private Context context;

	public CYPlatForSdkSysInfoTools(Context context){
		this.context = context;
	}

	/**
	 * 获取Android ID
	 * @return
	 */
	public String getAndroidId() {

		// Read fresh on every call; the field only caches the latest value.
		androidId = Settings.Secure.getString(context.getContentResolver(),  
		    Settings.Secure.ANDROID_ID);
		return androidId;
	}

	/**
	 * 获取游戏版本号,不存在返回99999
	 * @return
	 */
	public String getGameVersion(){

		String gameVersion = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			gameVersionName = info.versionName;
			gameVersion = gameVersionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup failure, e.g. NameNotFoundException, yields the fixed "99999" instead of
			// throwing, and gameVersionName keeps its previous value.
			gameVersion = "99999";
		}
		return gameVersion;
	}

	/**
	 * 获取游戏版本号
	 * @return
	 */
	public int getGameVersionCode(){
		// -1 is returned only when the package lookup fails.
		int gameVersion = -1;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			gameVersion = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameVersion;
	}

	/**
	 * 获取移动终端Android版本号
	 * @return
	 */
	public String getSysVersion(){

		sysVersion = Build.VERSION.RELEASE;
		return sysVersion;
	}

	/**
	 * 获取移动终端型号
	 * @return
	 */
	public String getDevName(){

		// Two spaces separate maker and model, e.g. "Foo" and "Bar" give "Foo  Bar"; if either
		// part contains lowercase "unknown", the whole result becomes "unknown".
		devName = Build.MANUFACTURER+ "  "+Build.MODEL;
		if (devName.contains("unknown")) {
			devName = "unknown";
		}
		return devName;
	}

	/**
	 * 获取安卓手机
	 * @return
	 */
	public String getDevType(){
		return devType;
	}

	/**
	 * 获取移动终端屏幕宽度
	 * @return
	 */
	public int getScreenWidth(){

		// Precondition: the Context given to the constructor must be an Activity, otherwise this
		// cast throws ClassCastException.
		WindowManager windowManager = ((Activity)context).getWindowManager(); 
		DisplayMetrics display = new DisplayMetrics(); 
		windowManager.getDefaultDisplay().getMetrics(display); 
		screenWidth = display.widthPixels;
		return screenWidth;
	}

	/**
	 * 获取移动终端屏幕高度
	 * @return
	 */
	public int getScreenHeight(){

		// Same Activity precondition as getScreenWidth.
		WindowManager windowManager = ((Activity)context).getWindowManager(); 
		DisplayMetrics display = new DisplayMetrics(); 
		windowManager.getDefaultDisplay().getMetrics(display); 
		screenHeight = display.heightPixels;
		return screenHeight;
	}

	/**
	 * 获取移动终端服务商
	 * @return
	 */
	public String getSysOperator(){

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator value only serves as a null check; the returned text is the network
		// operator's display name.
		String simOperator = telephonyManager.getSimOperator();
		if(simOperator == null){
			sysOperator = "";
		}else{
			sysOperator = telephonyManager.getNetworkOperatorName();
		}
		return sysOperator;
	}

	/**
	 * 获取网络类型(wifi/2g/3g/4g)
	 * @return
	 */
	public String getSysNetWorkType(){

		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(
		        Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		String sysNetWorkTypeName = "";
		// No active network, or background data turned off, returns the fixed "没有网络" text without
		// updating the cached field.
		if (info == null || !mConnectivity.getBackgroundDataSetting()) {
			sysNetWorkTypeName = "没有网络";
			return sysNetWorkTypeName;
		}

		int netType = info.getType();
		int netSubtype = info.getSubtype();

		// Every non-wifi type is classified by its subtype, e.g. subtype 13 gives "4g", 8 gives
		// "3g", 0 gives NETWORK_CLASS_UNKNOWN.
		if (netType == ConnectivityManager.TYPE_WIFI) {
			sysNetWorkTypeName = "wifi";
			sysNetWorkType = "wifi";

		}else{
			sysNetWorkTypeName = getNetworkClass(netSubtype);
			sysNetWorkType = sysNetWorkTypeName;
		}
		return sysNetWorkTypeName;
	}

	/**
	 * 获取手机Mac地址
	 * @return
	 */
	public String getMacAddress(Context context) {
		// Uses the Context argument, not the field; getLocalMacAddress calls this below API 23.
		WifiManager wifi = (WifiManager) context
		        .getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddress =  info.getMacAddress();
		// A null address is returned as an empty string, while the field keeps the null.
		return macAddress != null ? macAddress : "";
	}

	/**
	 * 获取手机IMEI值
	 * @return
	 */
	public String getImei(Context context) {

		// Without READ_PHONE_STATE no read happens, and the value cached by an earlier call
		// (initially "") is returned.
		if (checkPermission(context)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				iMei = telephonyManager.getDeviceId();
			} catch (Exception e) {
				iMei = "";
			}

		}
		return iMei !=null ? iMei : "";
	}

	/**
	 * 获取手机IMSI值
	 * @return
	 */
	public String getIMSI(Context context) {

		// Same permission gate and fallback rules as getImei, applied to the subscriber ID.
		if (checkPermission(context)) {
			
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				iMsi = telephonyManager.getSubscriberId();
			} catch (Exception e) {
				iMsi = "";
			}

		}
		return iMsi !=null ? iMsi : "";
	}

	/**
	 * Subtype numbers not listed fall to default and get NETWORK_CLASS_UNKNOWN as it stands at
	 * call time.
	 */
	public static String getNetworkClass(int networkType) {
		String className = NETWORK_CLASS_UNKNOWN;
		switch (networkType) {
		case NETWORK_TYPE_GPRS:
		case NETWORK_TYPE_EDGE:
		case NETWORK_TYPE_CDMA:
		case NETWORK_TYPE_1xRTT:
		case NETWORK_TYPE_IDEN:
			className = NETWORK_CLASS_2_G;
			break;
		case NETWORK_TYPE_UMTS:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_B:
		case NETWORK_TYPE_EHRPD:
		case NETWORK_TYPE_HSPAP:
			className = NETWORK_CLASS_3_G;
			break;
		case NETWORK_TYPE_LTE:
			className = NETWORK_CLASS_4_G;
			break;
		default:
			className = NETWORK_CLASS_UNKNOWN;
		}
		return className;
	}
	/**
	 * 检查读取电话权限
	 * @param context
	 */
	public boolean checkPermission(Context context){

		PackageManager pm = context.getPackageManager();
		// Checks the permission for the package of the given Context, not of the stored one.
		return PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
	}


	/**
	 * 检查应用是否安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean checkAppInstalled(Context context, String packageName){
		PackageManager packageManager = context.getPackageManager();
		// The match is a linear, case-insensitive comparison of package names; a null packageName
		// never matches, so the result is false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		//首先得到所有apk的包名，然后再与要查的包名对比一下即可 
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)){
				return true;
			}
		}
		return false;

	}
	
	private String  getNewMac(){
		
		try{
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif: all){
				// Only the interface named wlan0 (in any case) is used; if there is none, the loop
				// ends and null is returned.
				if (!nif.getName().equalsIgnoreCase("wlan0"))continue;
				byte[] macBytes = nif.getHardwareAddress();
				// An interface without a hardware address ends the search with null.
				if (macBytes == null) return null;
				StringBuilder mac = new StringBuilder();
				for (byte b : macBytes){
					// Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and
					// 0xFF give "0A:FF:" before the trailing colon is removed.
					mac.append(String.format("%02X:", b));
				}
				if (mac.length() > 0) mac.deleteCharAt(mac.length() - 1);
				return mac.toString();
			}
			
		} catch (Exception ex) {

			// Errors while listing interfaces are printed and fall through to the null return.
			ex.printStackTrace();
		}
		return null;
	}
	
	public String getLocalMacAddress(Context context){
		
		// Below API 23 the WifiManager path is used; from API 23 on, the address comes from the
		// wlan0 interface and may be null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return getMacAddress(context);
		}else{
			return getNewMac();
		}
	}
}
