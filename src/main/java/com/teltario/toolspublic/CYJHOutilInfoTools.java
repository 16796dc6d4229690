/*
 * Gathers identifiers and properties of the device, the installed app and the current network from
 * Android system services, using the Context given at construction. Most getters read afresh on
 * every call and store what they read in a matching field, so the fields hold only the last
 * result. The screen-size getters cast the context to Activity, the IMEI and IMSI getters read
 * only while READ_PHONE_STATE is granted, and the MAC getter chooses between an interface scan and
 * WifiManager by API level.
 */
package com.teltario.toolspublic;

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

public class CYJHOutilInfoTools {

    /**
     * Network type is unknown
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    /**
     * Current network is GPRS
     */
    public static final int NETWORK_TYPE_GPRS = 1;
    /**
     * Current network is EDGE
     */
    public static final int NETWORK_TYPE_EDGE = 2;
    /**
     * Current network is UMTS
     */
    public static final int NETWORK_TYPE_UMTS = 3;
    /**
     * Current network is CDMA: Either IS95A or IS95B
     */
    public static final int NETWORK_TYPE_CDMA = 4;
    /**
     * Current network is EVDO revision 0
     */
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    /**
     * Current network is EVDO revision A
     */
    public static final int NETWORK_TYPE_EVDO_A = 6;
    /**
     * Current network is 1xRTT
     */
    public static final int NETWORK_TYPE_1xRTT = 7;
    /**
     * Current network is HSDPA
     */
    public static final int NETWORK_TYPE_HSDPA = 8;
    /**
     * Current network is HSUPA
     */
    public static final int NETWORK_TYPE_HSUPA = 9;
    /**
     * Current network is HSPA
     */
    public static final int NETWORK_TYPE_HSPA = 10;
    /**
     * Current network is iDen
     */
    public static final int NETWORK_TYPE_IDEN = 11;
    /**
     * Current network is EVDO revision B
     */
    public static final int NETWORK_TYPE_EVDO_B = 12;
    /**
     * Current network is LTE
     */
    public static final int NETWORK_TYPE_LTE = 13;
    /**
     * Current network is eHRPD
     */
    public static final int NETWORK_TYPE_EHRPD = 14;
    /**
     * Current network is HSPA+
     */
    public static final int NETWORK_TYPE_HSPAP = 15;

    /**
     * Network class is unknown
     */
    public static String NETWORK_CLASS_UNKNOWN = "unknow";
    /**
     * Class of broadly defined "2G" networks
     */
    public static final String NETWORK_CLASS_2_G = "2g";
    /**
     * Class of broadly defined "3G" networks
     */
    public static final String NETWORK_CLASS_3_G = "3g";
    /**
     * Class of broadly defined "4G" networks
     */
    public static final String NETWORK_CLASS_4_G = "4g";

    /**
     * Cache fields: each getter that fills one overwrites it on every call, while devType is never
     * changed and getDevType always returns "android".
     */
    private String androidId = "";// 设备	androidId
    private String gameVersionName = ""; //应用版本名称：android
    private int gameVersionCode = 0; //应用版本号：android
    private String sysVersion = "";// 系统版本
    private String devName = "";// 设备型号
    private String devType = "android";// 设备类型
    private int screenWidth = 0;// 屏幕宽度
    private int screenHeight = 0;// 屏幕高度
    private String sysOperator = ""; //运营商
    private String sysNetWorkType = "";//网络类型
    private String iMei = "";
    private String macAddress = "";
    private String iMsi = "";
    /**
     * Used by the getters that take no Context argument; getMacAddress, getImei and getIMSI use
     * their own parameter instead of this field.
     */
    private Context context;

    public CYJHOutilInfoTools(Context context) {
        this.context = context;
    }


    /**
     * 设备androidID
     */
    public String getAndroidId() {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); //获取设备ID
        return androidId;
    }

    /**
     * 游戏版本Name
     */
    public String getGameVersion() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            gameVersionName = info.versionName;
            return gameVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure of the package lookup gives the fixed string "99999" in place of a version
        // name.
        return "99999";
    }

    /**
     * 游戏版本code
     */
    public int getGameVersionCode() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks a failed package lookup.
        return -1;
    }

    /**
     * 系统版本
     */
    public String getSysVersion() {
        sysVersion = android.os.Build.VERSION.RELEASE; // 系统版本
        return sysVersion;
    }

    /**
     * 设备型号
     */
    public String getDevName() {
        // Manufacturer and model are joined with two spaces; if either contains "unknown", the
        // platform's value for a missing build property, the whole name becomes just "unknown".
        devName = android.os.Build.MANUFACTURER + "  " + android.os.Build.MODEL; // 设备型号
        if (devName.contains("unknown")) {
            devName = "unknown";
        }
        return devName;
    }

    /**
     * 设备类型
     */
    public String getDevType() {
        return devType;
    }

    /**
     * 获取设备的屏幕宽度
     */
    public int getScreenWidth() {
        // Throws ClassCastException when the context is not an Activity; the same holds for
        // getScreenHeight.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics display = new DisplayMetrics();
        // Metrics of the default display in its current orientation, so width and height swap when
        // the device rotates.
        windowManager.getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        return screenWidth;
    }

    /**
     * 获取设备的屏幕高度
     */
    public int getScreenHeight() {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        screenHeight = display.heightPixels;
        return screenHeight;
    }

    /**
     * 设备服务商
     */
    public String getSysOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorString = telephonyManager.getSimOperator();
        // The SIM operator code is used only as a null test; when it is non-null, the value
        // returned is the registered network's operator name.
        if (operatorString == null) {
            sysOperator = ""; // 服务商
        } else {
            sysOperator = telephonyManager.getNetworkOperatorName(); // 服务商

        }
        return sysOperator;
    }

    /**
     * 网络类型
     */
    public String getSysNetWorkType() {

        // Returned as is when there is no active network or background data is off; sysNetWorkType
        // then keeps its previous value.
        String networkType = "没有网络";
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && mConnectivity.getBackgroundDataSetting()) {

            // 获取网络类型，如果为WIFI则返回1，移动网络则返回0
            int netType = info.getType();
            int netSubtype = info.getSubtype();

            // Every non-Wi-Fi type is classified by its subtype through getNetworkClass, e.g. a
            // mobile subtype of 13 gives "4g", and a type with subtype 0 gives "unknow".
            if (netType == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
                sysNetWorkType = networkType;
            } else {
                networkType = getNetworkClass(netSubtype);
                sysNetWorkType = networkType;
            }

        }
        return networkType;
    }

    /**
     * mac地址
     */
    public String getMacAddress(Context context) {
        //获取wifi管理器
        WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        // A null address from WifiInfo is returned as "".
        return macAddress != null ? macAddress : "";
    }

    /**
     * imei
     */
    public String getImei(Context context) {
        // Without READ_PHONE_STATE the device ID is not read, and the cached value is returned
        // instead; it is "" until a read succeeds. A read that throws (Android 10 and later refuse
        // it to ordinary apps) gives "".
        if (checkPermission(context)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                iMei = tm.getDeviceId(); // 获取设备ID
            } catch (Exception e) {
                iMei = "";
            }
        }
        return iMei != null ? iMei : "";
    }

    /**
     * IMSI
     */
    public String getIMSI(Context context) {
        // As in getImei: without READ_PHONE_STATE no read happens and the last stored IMSI,
        // initially "", is returned, and a read that throws gives "".
        if (checkPermission(context)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                iMsi = telephonyManager.getSubscriberId(); //获取IMSI码（获取sim卡的IMSI码）
            } catch (Exception e) {
                iMsi = "";
            }
        }
        return iMsi != null ? iMsi : "";
    }

    /**
     * Maps a mobile subtype code to a generation label; the constants above use the same numbering
     * as TelephonyManager's network types. Codes outside 1 to 15, such as 0 or any newer, higher
     * type, give NETWORK_CLASS_UNKNOWN, which is not final, so reassigning it changes this result.
     */
    public static String getNetworkClass(int networkType) {
        String netType = "";
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                netType = "2g";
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
                netType = "3g";
                break;
            case NETWORK_TYPE_LTE:
                netType = "4g";
                break;
            default:
                netType = NETWORK_CLASS_UNKNOWN;
        }
        return netType;
    }

    public boolean checkPermission(Context context) {
        String permission = "android.permission.READ_PHONE_STATE";
        PackageManager pm = context.getPackageManager();
        // Asks PackageManager whether this package holds READ_PHONE_STATE; on API 23 and later
        // this reflects whether the user has granted it at runtime.
        boolean havePermission = PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, context.getPackageName());

        if (!havePermission) {
            return false;
        }
        return true;
    }

    //----------------在6.0的mac地址获取----------------
    private String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared case-insensitively, is examined, and
                // the first match ends the search; null is returned when it has no hardware
                // address or no such interface exists.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and
                    // 0xFF give "0A:FF:", and the trailing colon is then removed.
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 获得设备的MAC地址
     *
     * @param context
     * @return
     */
    public String getLocalMacAddress(Context context) {
        String macAddress;
        // From API 23 WifiInfo reports a fixed placeholder MAC, so the interface scan is used
        // instead and may return null; below API 23 WifiManager is used, and its null becomes "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAddress = getNewMac();
        } else {
            macAddress = getMacAddress(context);
        }
        return macAddress;
    }

}
