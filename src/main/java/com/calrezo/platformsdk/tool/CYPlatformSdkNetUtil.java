/*
 * Reports the device's connectivity and SIM operator as int codes and display strings, turns
 * network exception messages into numbered user-facing messages, and converts URL query strings to
 * and from Bundles. getNetType is the only connectivity probe: getNetworkName, hasNet,
 * getNetworkTypeCache and the error-message builder all go through it. getNetworkTypeCache keeps
 * the last answer in two static fields that the static initializer sets up. Error text flows from
 * a raw message through getErrorCodeForNet to a code, then through getErrorMsgForNet(Context,
 * int), which checks connectivity again before it picks the text. DNS lookups in recordNetInError
 * run on a new thread and report back through the private CheckDNSListener.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Every member is static, and the public constructor holds no state.
 */
public class CYPlatformSdkNetUtil
{

    private static final String tag;
    /**
     * Network type codes returned by getNetType. NO_NET is the only negative one, and UNKNOWN
     * covers both unmatched radio types and failed queries.
     */
    public static final int NET_TYPE_UNKNOWN = 0x0;
    public static final int NET_TYPE_NO_NET = -1;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 4;
    public static final int NET_TYPE_4G = 8;
    public static final String NET_NAME_UNKNOWN = "UNKNOWN";
    public static final String NET_NAME_NO_NET = "NO_NET";
    public static final String NET_NAME_WIFI = "WIFI";
    public static final String NET_NAME_2G = "2G";
    public static final String NET_NAME_3G = "3G";
    public static final String NET_NAME_4G = "4G";
    /**
     * Operator codes from getMnoType; mnoTypeToName maps each one to the matching MNO_NAME_* text.
     */
    public static final int MNO_TYPE_UNKNOWN = 0;
    public static final int MNO_TYPE_YIDONG = 1;
    public static final int MNO_TYPE_LIANTONG = 2;
    public static final int MNO_TYPE_DIANXIN = 3;
    public static final int MNO_TYPE_TIETONG = 4;
    public static final String MNO_NAME_UNKNOWN = "\u672A\u77E5";
    public static final String MNO_NAME_YIDONG = "\u4E2D\u56FD\u79FB\u52A8";
    public static final String MNO_NAME_LIANTONG = "\u4E2D\u56FD\u8054\u901A";
    public static final String MNO_NAME_DIANXIN = "\u4E2D\u56FD\u7535\u4FE1";
    public static final String MNO_NAME_TIETONG = "\u4E2D\u56FD\u94C1\u901A";
    public static final String GET_NOT_DATA = "\u83B7\u53D6\u6570\u636E\u5931\u8D25\uff0C\u8BF7\u91CD\u65B0\u5C1D\u8BD5";
    /**
     * Result codes that checkDNS passes as the first argument of CheckDNSListener.onfinish.
     */
    private static final int DNS_FAILURE = 0;
    private static final int DNS_SUCCESS = 1;
    /**
     * Time in milliseconds of the last query made by getNetworkTypeCache, and that query's result;
     * both are shared by every caller in the process.
     */
    private static long lastGetNetworkTypeTime;
    private static int cacheNetworkType;

    public CYPlatformSdkNetUtil()
    {
    }

    /**
     * Unlike getNetType, which accepts any available network, this also requires isConnected, so a
     * Wi-Fi network that is available but not yet connected gives false.
     */
    public static boolean isWifi(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected();
    }

    /**
     * Any value without a case, including NET_TYPE_UNKNOWN, keeps NET_NAME_UNKNOWN.
     */
    public static String networkTypeToName(int networkType)
    {
        String networkName = NET_NAME_UNKNOWN;
        switch(networkType)
        {
            case NET_TYPE_NO_NET:
                networkName = NET_NAME_NO_NET;
                break;
            case NET_TYPE_WIFI:
                networkName = NET_NAME_WIFI;
                break;
            case NET_TYPE_2G:
                networkName = NET_NAME_2G;
                break;
            case NET_TYPE_3G:
                networkName = NET_NAME_3G;
                break;
            case NET_TYPE_4G:
                networkName = NET_NAME_4G;
                break;
        }
        return networkName;
    }

    public static String getNetworkName(Context context)
    {
        return networkTypeToName(getNetType(context));
    }

    /**
     * Example with second = 5: a query at time T stores the type, a call at T + 4000 ms sees 4000,
     * which is not above 5000, and returns the stored value, and a call at T + 5001 ms queries
     * again. With second = 0 it queries whenever any millisecond has passed.
     */
    public static int getNetworkTypeCache(Context context, int second)
    {
        // The elapsed milliseconds are compared with second in milliseconds. lastGetNetworkTypeTime
        // starts at 0, so the first call queries.
        if(System.currentTimeMillis() - lastGetNetworkTypeTime > second * 1000L)
        {
            cacheNetworkType = getNetType(context);
            lastGetNetworkTypeTime = System.currentTimeMillis();
        }
        return cacheNetworkType;
    }

    /**
     * UNKNOWN counts as having a network; only NET_TYPE_NO_NET, chosen when there is no active
     * network or it reports unavailable, gives false.
     */
    public static boolean hasNet(Context context)
    {
       return  getNetType(context) != NET_TYPE_NO_NET;

    }

    public static int getNetType(Context context)
    {
        try
        {
            int network_type = NET_TYPE_UNKNOWN;
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network and one that reports unavailable both become
            // NET_TYPE_NO_NET.
            if(networkInfo != null && networkInfo.isAvailable())
            {
                int type = networkInfo.getType();
                if(type == ConnectivityManager.TYPE_WIFI)
                {
                    // WIFI
                    network_type = NET_TYPE_WIFI;
                } else
                if(type == ConnectivityManager.TYPE_MOBILE)
                {
                    // Mobile
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Only the mobile branch looks at the radio type; any other connection type,
                    // such as Ethernet, keeps NET_TYPE_UNKNOWN.
                    int netType = telephonyManager.getNetworkType();
                    // Radio types not listed here, such as NETWORK_TYPE_UNKNOWN, leave
                    // NET_TYPE_UNKNOWN.
                    switch(netType)
                    {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        // 2G
                        network_type = NET_TYPE_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        network_type = NET_TYPE_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        network_type = NET_TYPE_4G;
                        break;
                    }
                    
                }
            } else
            {
                network_type = NET_TYPE_NO_NET;
            }
            return network_type;
        }
        catch(Exception exception)
        {
             // Any failure, such as a missing system service, is printed and reported as
             // NET_TYPE_UNKNOWN, which hasNet then treats as online.
             exception.printStackTrace();
        }
        return NET_TYPE_UNKNOWN;
    }

    /**
     * Values not listed also give MNO_NAME_UNKNOWN, the same as MNO_TYPE_UNKNOWN.
     */
    public static String mnoTypeToName(int mnoType)
    {
        String mnoName = MNO_NAME_UNKNOWN;
        switch(mnoType)
        {
        case MNO_TYPE_UNKNOWN: 
            mnoName = MNO_NAME_UNKNOWN;
            break;

        case MNO_TYPE_YIDONG: 
            mnoName = MNO_NAME_YIDONG;
            break;

        case MNO_TYPE_LIANTONG: 
            mnoName = MNO_NAME_LIANTONG;
            break;

        case MNO_TYPE_DIANXIN: 
            mnoName = MNO_NAME_DIANXIN;
            break;

        case MNO_TYPE_TIETONG: 
            mnoName = MNO_NAME_TIETONG;
            break;
        }
        return mnoName;
    }

    /**
     * Tries the subscriber ID prefix first and falls back to the SIM operator name only when no
     * prefix matched.
     */
    public static int getMnoType(Context context)
    {
        int mnoType = MNO_TYPE_UNKNOWN;
        TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            // getSubscriberId can throw a SecurityException without phone-state permission; the
            // catch leaves mnoType unknown, so the name check below still runs.
            String IMSI = tel.getSubscriberId();
            // Each five-digit prefix is matched with startsWith, and several prefixes map to the
            // same MNO type; a null ID skips every check.
            if(IMSI != null)
                if(IMSI.startsWith("46000"))
                {
                    mnoType = MNO_TYPE_YIDONG;
                } else
                if(IMSI.startsWith("46001"))
                {
                    mnoType = MNO_TYPE_LIANTONG;
                } else
                if(IMSI.startsWith("46002"))
                {
                    mnoType = MNO_TYPE_YIDONG;
                } else
                if(IMSI.startsWith("46003"))
                {
                    mnoType = MNO_TYPE_DIANXIN;
                } else
                if(IMSI.startsWith("46005"))
                {
                    mnoType = MNO_TYPE_DIANXIN;
                } else
                if(IMSI.startsWith("46006"))
                {
                    mnoType = MNO_TYPE_LIANTONG;
                } else
                if(IMSI.startsWith("46007"))
                {
                    mnoType = MNO_TYPE_YIDONG;
                } else
                if(IMSI.startsWith("46020"))
                    mnoType = MNO_TYPE_TIETONG;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(mnoType == MNO_TYPE_UNKNOWN)
        {
            // This call sits outside the try, so an exception here propagates to the caller.
            String operatorName = tel.getSimOperatorName();
            if(operatorName != null && !"".equals(operatorName))
            {
                // Upper-casing lets the Latin codes match in any case and does not change the
                // non-Latin keywords.
                operatorName = operatorName.toUpperCase();
                // The first keyword found wins, checked in this order; a name matching none leaves
                // MNO_TYPE_UNKNOWN.
                if(operatorName.contains("\u79FB\u52A8"))
                    mnoType = MNO_TYPE_YIDONG;
                else
                if(operatorName.contains("CMCC"))
                    mnoType = MNO_TYPE_YIDONG;
                else
                if(operatorName.contains("\u8054\u901A"))
                    mnoType = MNO_TYPE_LIANTONG;
                else
                if(operatorName.contains("CUCC"))
                    mnoType = MNO_TYPE_LIANTONG;
                else
                if(operatorName.contains("\u7535\u4FE1"))
                    mnoType = MNO_TYPE_DIANXIN;
                else
                if(operatorName.contains("CTCC"))
                    mnoType = MNO_TYPE_DIANXIN;
                else
                if(operatorName.contains("\u94C1\u901A"))
                    mnoType = MNO_TYPE_TIETONG;
            }
        }
        return mnoType;
    }

    public static String getMno(Context context)
    {
        return mnoTypeToName(getMnoType(context));
    }

    /**
     * Maps an exception message to a code by case-insensitive substring search. The first match in
     * this order wins, InterruptedIOException and SocketTimeoutException both give 1009, and no
     * match gives 0.
     */
    public static int getErrorCodeForNet(String err_msg)
    {
        int err_code = 0;
        // String.valueOf turns null into the text null, which matches nothing and yields 0.
        // Example: "java.net.UnknownHostException: host" lowercases to a string that contains
        // "unknownhostexception", so it gives 1001.
        String msg_tmp = String.valueOf(err_msg).toLowerCase();
        if(msg_tmp.contains("UnknownHostException".toLowerCase()))
            err_code = 1001;
        else
        if(msg_tmp.contains("Bad Request".toLowerCase()))
            err_code = 1002;
        else
        if(msg_tmp.contains("HttpHostConnectException".toLowerCase()))
            err_code = 1003;
        else
        if(msg_tmp.contains("javax.net.ssl.SSLException".toLowerCase()))
            err_code = 1004;
        else
        if(msg_tmp.contains("NoHttpResponseException".toLowerCase()))
            err_code = 1005;
        else
        if(msg_tmp.contains("SocketException".toLowerCase()))
            err_code = 1006;
        else
        if(msg_tmp.contains("ClientProtocolException".toLowerCase()))
            err_code = 1007;
        else
        if(msg_tmp.contains("SSLHandshakeException".toLowerCase()))
            err_code = 1008;
        else
        if(msg_tmp.contains("InterruptedIOException".toLowerCase()) || msg_tmp.contains("SocketTimeoutException".toLowerCase()))
            err_code = 1009;
        else
        if(msg_tmp.contains("Internal Server Error".toLowerCase()))
            err_code = 1010;
        else
        if(msg_tmp.contains("Not Found".toLowerCase()))
            err_code = 1011;
        return err_code;
    }

    /**
     * Returns an empty string when the message maps to no code, so callers can tell unmatched
     * errors apart; otherwise it delegates to the int overload.
     */
    public static String getErrorMsgForNet(Context context, String err_msg)
    {
        String prefix = "";
        int err_code = getErrorCodeForNet(err_msg);
        if(err_code > 0)
            prefix = getErrorMsgForNet(context, err_code);
        return prefix;
    }

    /**
     * Builds the user text for a code. When hasNet reports no network, the no-connection text
     * replaces any code-specific text. Otherwise codes 1004, 1009, 1010 and 1011 get their own
     * text, and every other code keeps the initial general text. For example, code 1002 while
     * online gives the general text followed by 1002 in parentheses.
     */
    public static String getErrorMsgForNet(Context context, int err_code)
    {
       
        String prefix = "\u60A8\u7684\u7F51\u7EDC\u4E0D\u7ED9\u529B\u54E6\uFF0C\u8BF7\u91CD\u65B0 \u6253\u5F00\u7F51\u7EDC\u6216 \u6362\u4E2A\u7F51\u7EDC\u8BD5\u8BD5\uFF01";
        // hasNet makes a fresh getNetType query rather than reading the cache.
        if(!hasNet(context))
        {
            prefix = "\u7F51\u7EDC\u65E0\u8FDE\u63A5\uFF0C\u8BF7\u91CD\u65B0 \u6253\u5F00\u7F51\u7EDC\u6216 \u6362\u4E2A\u7F51\u7EDC\u8BD5\u8BD5\uFF01";
        } else
        {
            switch(err_code)
            {
            default:
                break;

            // The year comes from the device clock, and the Wi-Fi check queries getNetType a
            // second time.
            case 1004: 
                prefix = "\u7F51\u7EDC\u8BA4\u8BC1\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0 \u6253\u5F00\u7F51\u7EDC\u6216 \u6362\u4E2A\u7F51\u7EDC\u8BD5\u8BD5\uFF01";
                // A device clock set before 2015 gets the clock-specific text first, and the
                // Wi-Fi text is used only otherwise.
                if(Calendar.getInstance().get(Calendar.YEAR) < 2015)
                    prefix = "\u7F51\u7EDC\u8BA4\u8BC1\u5931\u8D25\uFF0C\u8BF7\u786E\u8BA4\u624B\u673A\u65F6\u95F4\u6B63\u786E\u3002";
                else
                if(NET_TYPE_WIFI == getNetType(context))
                    prefix = "\u7F51\u7EDC\u8BA4\u8BC1\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5 Wifi\u662F\u5426\u8BA4\u8BC1\u3002";
                break;

            case 1009: 
                prefix = "\u7F51\u7EDC\u8BF7\u6C42\u8D85\u65F6\u3002\u60A8\u53EF\u4EE5\u8BF7\u91CD\u65B0 \u6253\u5F00\u7F51\u7EDC\u6216 \u6362\u4E2A\u7F51\u7EDC\u8BD5\u8BD5\uFF01";
                break;

            case 1011: 
                prefix = "\u670D\u52A1\u5668404\u9519\u8BEF ";
                break;

            case 1010: 
                prefix = "\u670D\u52A1\u5668500\u9519\u8BEF ";
                break;
            }
        }
        // The code suffix is added in every branch, including the no-network one.
        return prefix + " (\u9519\u8BEF\u7801: " + err_code + ")";
    }

    /**
     * Joins each key and value with '=' and the pairs with '&', both encoded through the
     * one-argument urlEncode; a null Bundle gives an empty string.
     */
    public static String encodeUrl(Bundle parameters)
    {
        if(parameters == null)
            return "";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        String key;
        // The for loop's update clause appends the pair after the body has written the separator,
        // so '&' goes only between pairs. Example: a=1 and b="x y" give a=1&b=x+y. getString
        // returns null for a non-String value, which String.valueOf turns into the text null. Pair
        // order follows the key set's iteration.
        for(Iterator iterator = parameters.keySet().iterator(); iterator.hasNext(); sb.append(urlEncode(String.valueOf(key))).append("=").append(urlEncode(String.valueOf(parameters.getString(key)))))
        {
            key = (String)iterator.next();
            if(first)
                first = false;
            else
                sb.append("&");
        }

        return sb.toString();
    }

    /**
     * Parses the part after the first '?', or the whole string when there is none, into a Bundle
     * of decoded strings; null gives an empty Bundle.
     */
    public static Bundle decodeUrl(String s)
    {
        Bundle params = new Bundle();
        if(s != null)
        {
            int q = s.indexOf("?");
            if(q >= 0)
                s = s.substring(q + 1);
            // A duplicate key keeps its last value, since putString overwrites. An empty string
            // splits into one empty parameter, which has no '=' and so ends parsing.
            String array[] = s.split("&");
            for(int i = 0; i < array.length; i++)
            {
                String parameter = array[i];
                // Split at the first '=' only, so an empty value and a value holding '=' are kept.
                String v[] = parameter.split("=", 2);
                // A parameter with no '=' stops the loop and returns only the pairs read before
                // it, so "a=1&b&c=3" yields just a.
                if(v.length < 2)
                    return params;
                params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
            }

        }
        return params;
    }

    /**
     * Starts with the caller's default, or a built-in text when that is null or empty, and
     * replaces it with the coded message only when the raw message maps to a known code.
     */
    public static String getHttpFailureText(Context context, String err_msg, String defaultErrMsg)
    {
        String errMsg = "\u7F51\u7EDC\u9519\u8BEF";
        if(!TextUtils.isEmpty(defaultErrMsg))
            errMsg = defaultErrMsg;
        int err_code = getErrorCodeForNet(err_msg);
        if(err_code > 0)
            errMsg = getErrorMsgForNet(context, err_code);
        return errMsg;
    }

    /**
     * Resolves host on a new thread for each call, so the caller never blocks and the listener
     * runs on that thread, not the caller's.
     */
    private static void checkDNS(final String host,  final CheckDNSListener listener)
    {
        (new Thread()
        {

            public void run()
            {
                try
                {
                    // A host that resolves reports DNS_SUCCESS with its address; any exception,
                    // such as UnknownHostException, reports DNS_FAILURE with an empty address.
                    InetAddress inetAddress = InetAddress.getByName(host);
                    String ip = inetAddress.getHostAddress();
                    if(TextUtils.isEmpty(ip))
                        ip = "";
                    if(listener != null)
                        listener.onfinish(DNS_SUCCESS, ip);
                }
                catch(Exception exception)
                {
                    if(listener != null)
                        listener.onfinish(DNS_FAILURE, "");
                }
            }

        
        }).start();
    }

    /**
     * Parses url and, when it has a host, starts an asynchronous DNS lookup; the method returns
     * before the lookup ends.
     */
    public static void recordNetInError(Context context, final String url,  final String msg,
                                       final int errorCode)
    {
        URL parsedUrl = null;
        try
        {
            parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            // A URL whose host is empty, such as a file URL, skips the lookup.
            if(!TextUtils.isEmpty(host))
                checkDNS(host, new CheckDNSListener()
                {

                    public void onfinish(int result, String dnsIp)
                    {
                        if(result == DNS_SUCCESS)
                            (new StringBuilder(String.valueOf(url))).append("#").append(dnsIp).append("#").append(errorCode).append("#").append(msg).toString();
                        else if(result == DNS_FAILURE)
                            (new StringBuilder(String.valueOf(url))).append("#").append(dnsIp).append("#").append(errorCode).append("#").append(msg).toString();
                    }

                
                });
        }
        catch(MalformedURLException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Null or empty input encodes as an empty string, and the one-argument URLEncoder.encode uses
     * the platform's default charset.
     */
    public static String urlEncode(String str)
    {
        return URLEncoder.encode(TextUtils.isEmpty(str) ? "" : str);
    }

    /**
     * Null or empty content becomes "", and a null or empty charset falls back to UTF-8.
     */
    public static String urlEncode(String content, String charset)
    {
        content = TextUtils.isEmpty(content) ? "" : content;
        charset = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
        String encoded = null;
        try
        {
            encoded = URLEncoder.encode(content, charset);
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // An unsupported charset name leaves encoded null, which the next line turns into "".
            unsupportedencodingexception.printStackTrace();
        }
        encoded = TextUtils.isEmpty(encoded) ? "" : encoded;
        return encoded;
    }

    /**
     * tag holds the simple class name, and the cache fields start at zero.
     */
    static 
    {
        tag = CYPlatformSdkNetUtil.class.getSimpleName();
        lastGetNetworkTypeTime = 0L;
        cacheNetworkType = 0;
    }
    
    /**
     * Callback for checkDNS: the first argument is DNS_SUCCESS or DNS_FAILURE, and the second is
     * the resolved address or "".
     */
    private interface CheckDNSListener
    {
        public abstract void onfinish(int i, String s);
    }
}
