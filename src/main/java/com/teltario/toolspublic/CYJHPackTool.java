package com.teltario.toolspublic;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取Apk的META-INF下的文件及内容
 */
public class CYJHPackTool {

    Context context;
    /**
     * Shared by all calls and overwritten by each load. Each load clears it first, so it stays
     * null when no entry matches or an error occurs.
     */
    static Properties mProperties;

    public CYJHPackTool(Context context) {
        this.context = context;
    }

    /**
     * 获取META-INF下的文件内容
     *
     * @param cxt  Context
     * @param prefix 文件名称
     * @return Properties
     */
    public static Properties loadMetaInfProperties(Context cxt, String prefix) {
        loadMetaInf(cxt, prefix);
        if (mProperties == null) {
            System.out.println("读取loadMetaInf channal 文件失败");
            return null;
        }

        return mProperties;
    }

    //读取META-INF下以prefix开头的配置文件内容
    public static void loadMetaInf(Context cxt, String prefix) {
        // This is a prefix match, and only the first matching entry is loaded. For example, prefix
        // "cfg" also matches "META-INF/cfg_1".
        String fileName = "META-INF/" + prefix;
        ZipFile apkFile = null;
        mProperties = null;
        try {
            // Opens the installed APK file itself, because META-INF entries cannot be read as
            // assets.
            apkFile = new ZipFile(cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), 0).sourceDir);
            Enumeration<?> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().startsWith(fileName)) {
                    mProperties = new Properties();
                    mProperties.load(apkFile.getInputStream(entry));
                    break;
                }
            }
        } catch (Exception e) {
            mProperties = null;
            e.printStackTrace();
        } finally {
            // Closed in finally so the zip handle is released on both success and error.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
