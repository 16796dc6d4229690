/*
 * Collects device, app and network details for one Context: IDs, app version, device name, screen
 * size, operator, network class, IMEI, IMSI and MAC address. Most getters query the system anew on
 * every call and store the value in the matching field. Phone identifiers are read only while
 * READ_PHONE_STATE is granted, and the screen getters need the constructor's context to be an
 * Activity. The MAC address comes from WifiManager below Android 6.0 and from the wlan0 network
 * interface from 6.0 on.
 */
package com.fenrinex.toolspublic;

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
import java.util.Iterator;
import java.util.List;


public class CYJHOutilInfoTools {

    /**
     * Labels returned by getNetworkClass and, for mobile connections, by getSysNetWorkType.
     */
    public static String NETWORK_CLASS_UNKNOWN = "unknow";
    public static final String NETWORK_CLASS_2_G = "2g";
    public static final String NETWORK_CLASS_3_G = "3g";
    public static final String NETWORK_CLASS_4_G = "4g";
    /**
     * These values equal TelephonyManager's NETWORK_TYPE constants, so a NetworkInfo subtype can
     * be passed straight to getNetworkClass.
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
     * Each field holds the last value its getter produced. getImei and getIMSI fall back to theirs
     * when the permission check fails.
     */
    private String androidId = "";   //设备Id
    private String gameVersionName = "";  //游戏版本号
    private int gameVersionCode = 0;//游戏版本号
    private String sysVersion = "";//系统版本
    private String devName = ""; //设备名称
    private String devType = "android";  //客户端类型
    private int screenWidth = 0;  //屏幕宽度
    private int screenHeight = 0;  //屏幕高度
    private String sysOperator = "";  //运营商
    private String sysNetWorkType = "";  //网络类型
    private String iMei = "";  //手机imei号
    private String macAddress = "";  //手机的mac地址
    private String iMsi = "";  //手机的网络运营商识别码

    /**
     * Used by the getters that take no Context argument; getImei, getIMSI, getMacAddress,
     * checkPermission and getLocalMacAddress use their argument instead.
     */
    private Context context;//上下文

    /**
     * 有上下文创建实例
     *
     * @param context
     */
    public CYJHOutilInfoTools(Context context) {
        this.context = context;
    }

    /**
     * 获取Android id
     *
     * @return
     */
    public String getAndroidId() {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return this.androidId;
    }

    /**
     * 获取游戏版本号
     *
     * @return
     */
    public String getGameVersion() {
        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            gameVersionName = pi.versionName;
            return gameVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the package lookup throws; getGameVersionCode returns -1 in the same case.
        return "99999";
    }

    public int getGameVersionCode() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public String getSysVersion() {
        this.sysVersion = android.os.Build.VERSION.RELEASE;
        return this.sysVersion;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public String getDevName() {
        // Example: manufacturer Acme and model X1 give "Acme  X1", with two spaces. If the joined
        // text contains the lowercase word unknown, the whole name becomes "unknown".
        this.devName = Build.MANUFACTURER + "  " + Build.MODEL;
        if (this.devName.contains("unknown")) {
            this.devName = "unknown";
        }
        return this.devName;
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public String getDevType() {
        return this.devType;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        // The context passed to the constructor must be an Activity here, or the cast throws
        // ClassCastException. The same holds for getScreenHeight().
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public int getScreenHeight() {
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 获取运营商
     *
     * @return
     */
    public String getSysOperator() {
        //获取telephonyManager
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        //是否为空
        String operatorString = telephonyManager.getSimOperator();
        // A null SIM operator gives ""; otherwise the result is the name from
        // getNetworkOperatorName.
        if (operatorString == null) {
            this.sysOperator = "";
        } else {
            this.sysOperator = telephonyManager.getNetworkOperatorName();
        }
        return this.sysOperator;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public String getSysNetWorkType() {

        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取网络状态
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();

        // Kept when there is no active network or background data is off; in that case
        // sysNetWorkType keeps its earlier value.
        String netType = "没有网络";// 默认没有网络
        if (info != null && mConnectivity.getBackgroundDataSetting()) {
            int nType = info.getType();
            int nSubType = info.getSubtype();
            // Wi-Fi is named directly. Any other type is classified by its subtype, so subtype 13
            // gives "4g" and subtype 8 gives "3g".
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
                this.sysNetWorkType = netType;
            } else {
                netType = getNetworkClass(nSubType);
                this.sysNetWorkType = netType;
            }
        }
        return netType;
    }

    /**
     * Groups subtypes into 2g, 3g and 4g. Any value not listed, including NETWORK_TYPE_UNKNOWN and
     * every value above 15, gives NETWORK_CLASS_UNKNOWN.
     */
    public static String getNetworkClass(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * 获取Imei
     *
     * @return
     */
    public String getImei(Context context) {
        // Without READ_PHONE_STATE, the value from an earlier call is returned, or "" if there was
        // none. If the lookup throws (Android 10 and later refuse it to ordinary apps), the result
        // is "".
        if (checkPermission(context)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                iMei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                iMei = "";
            }
        }


        return (iMei != null) ? iMei : "";
    }

    /**
     * 获取mac
     *
     * @return
     */
    public String getMacAddress(Context context) {
        // Reads the address from the current Wi-Fi connection info; a null address gives "".
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        macAddress = info.getMacAddress();
        return (macAddress != null) ? macAddress : "";
    }

    /**
     * 获取imsi
     *
     * @return
     */
    public String getIMSI(Context context) {
        // Same pattern as getImei: without READ_PHONE_STATE the previous iMsi or "" is returned,
        // and a lookup that throws gives "".
        if (checkPermission(context)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                iMsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                iMsi = "";
            }
        }
        return (iMsi != null) ? iMsi : "";
    }

    /**
     * 6.0动态获取权限【phone】
     */
    public boolean checkPermission(Context context) {
        // Asks the package manager whether this package holds READ_PHONE_STATE; the result is true
        // only for PERMISSION_GRANTED.
        PackageManager pm = context.getPackageManager();
        boolean permission = (pm.checkPermission(
                Manifest.permission.READ_PHONE_STATE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (!permission) {
            return false;
        }
        return true;
    }

    /**
     * Scans the network interfaces for one named wlan0, ignoring case, and formats its hardware
     * address. Returns null when no such interface exists, when it has no hardware address, or
     * when the enumeration throws.
     */
    private String getNewMac(){

        String strMacAddr = null;

        try {

            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            Iterator<NetworkInterface> iterator = all.iterator();

            while (iterator.hasNext()){

                NetworkInterface nif = iterator.next();
                if(nif.getName().equalsIgnoreCase("wlan0")){
                    byte[] macBytes = nif.getHardwareAddress();


                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A
                        // and 0xBC give "0A:BC:". %X treats a negative byte as unsigned, which
                        // keeps 0xBC at two digits.
                        mac.append(String.format("%02X:",b));
                    }

                    if (mac.length() > 0) {
                        // Drops the trailing colon, turning "0A:BC:" into "0A:BC"; the length
                        // check skips an empty address.
                        mac.deleteCharAt(mac.length() - 1);
                    }


                    return mac.toString();
                }
            }


        } catch(Exception ex){
            ex.printStackTrace();
        }
        return strMacAddr;
    }

    /**
     * From Android 6.0 on, the result comes from getNewMac and may be null; below that, it comes
     * from getMacAddress, which never returns null.
     */
    public String getLocalMacAddress(Context context){
        String mac = "";

        // SDK6.0以上获取mac方式改变了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mac = getNewMac();
        } else {
            mac = getMacAddress(context);
        }
        return mac;
    }
}
