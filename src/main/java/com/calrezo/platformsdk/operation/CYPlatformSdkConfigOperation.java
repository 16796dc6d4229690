/*
 * Gathers game id, channel, platform version and bigAd for the facade. The constructor first
 * parses an XML asset over the field defaults. It then lets a channel properties pair replace
 * channel and bigAd. Finally it hands all four values to the listener's onSuccess in a Bundle, all
 * before returning. A failed asset read is reported through onFailture but does not stop the
 * constructor, so onSuccess still follows with whatever values were set.
 */
package com.calrezo.platformsdk.operation;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltario.toolspublic.CYJHPackTool;

import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CYPlatformSdkConfigOperation {
    public static String CONFIG_FILE_NAME = "CalrezoPlatformSdkInfo.xml";
    /**
     * These node names are compared exactly with start-tag names, so renaming one means renaming
     * the element in the asset too.
     */
    public static String CONFIG_NODE_APPID = "ChenYouGameId";
    public static String CONFIG_NODE_CHANNEL = "ChenYouChannel";
    public static String CONFIG_NODE_VERSION = "TeltaRioVersion";
    public static String CONFIG_NODE_BIG_AD = "ChenYouBigAd";
    private Context context;
    private ConfigResultCallBackListener initInfoCallback;
    /**
     * Fallbacks used when the XML lacks a node or cannot be read.
     */
    private String ChenYouAppId = "00000";
    private String ChenYouChannel = "00000";
    private String TeltaRioVersion = "1.0.0";
    private String ChenYouBigAd = "0";

    public CYPlatformSdkConfigOperation(Context activity, ConfigResultCallBackListener infoCallback) {
        context = activity;
        this.initInfoCallback = infoCallback;
        getGameInfo();

        // The override applies only when both ChenYouBigAd and ChenYouSMChannel are non-empty
        // after trimming; if either is missing, the XML values stay.
        Properties pro = CYJHPackTool.loadMetaInfProperties(activity, "chanal");
        if (pro != null) {
            String bigAd = pro.getProperty("ChenYouBigAd", "").trim();
            CYPlatformSdkBaseOperation.sendLog("--------->>ChenYouSMChannelChenYouSMChannel");
            String channel = pro.getProperty("ChenYouSMChannel", "").trim();
            if (!"".equals(bigAd) && !TextUtils.isEmpty(bigAd) && !"".equals(channel) && !TextUtils.isEmpty(channel)) {
                ChenYouChannel = channel;
                ChenYouBigAd = bigAd;
            }
        }

        // Bundle keys must match what the facade reads; the channel goes under ChenYouYouChannel,
        // not under the CONFIG_NODE_CHANNEL name.
        Bundle config_data = new Bundle();
        config_data.putString("ChenYouGameId", ChenYouAppId);
        config_data.putString("ChenYouYouChannel", ChenYouChannel);
        config_data.putString("TeltaRioVersion", TeltaRioVersion);
        config_data.putString("ChenYouBigAd", ChenYouBigAd);
        infoCallback.onSuccess(config_data);
    }


    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface ConfigResultCallBackListener {
        void onSuccess(Bundle params);

        void onFailture(String msg);
    }

    /**
     * Overwrites a field only for nodes that are present, and a node repeated in the XML leaves
     * its last value. Errors from open, the parser or nextText all land in the catch and are
     * reported with one message.
     */
    private void getGameInfo() {
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            if (initInfoCallback != null) {
                initInfoCallback.onFailture("Activity必须参数不能为空");
            }
            return;
        }

        // A missing file throws here and is reported through the catch below; the stream is
        // closed when the try ends.
        try (InputStream is = assetManager.open(CONFIG_FILE_NAME)) {
            if (is == null) {
                CYPlatformSdkBaseOperation.sendLog(CONFIG_FILE_NAME + "文件不存在");
                if (initInfoCallback != null) {
                    initInfoCallback.onFailture(CONFIG_FILE_NAME + "文件不存在");
                }
                return;
            }
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();
            // Decodes the stream as UTF-8.
            xpp.setInput(is, "utf-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // nextText leaves the parser on the element's END_TAG, so the later checks
                        // call getName on that end tag. Since a name equals at most one constant,
                        // no element is read twice.
                        if (xpp.getName().equals(CONFIG_NODE_APPID)) {
                            ChenYouAppId = xpp.nextText().trim();
                        }
                        if (xpp.getName().equals(CONFIG_NODE_CHANNEL)) {
                            ChenYouChannel = xpp.nextText().trim();
                        }
                        if (xpp.getName().equals(CONFIG_NODE_VERSION)) {
                            TeltaRioVersion = xpp.nextText().trim();
                        }
                        if (xpp.getName().equals(CONFIG_NODE_BIG_AD)) {
                            ChenYouBigAd = xpp.nextText().trim();
                        }
                        break;
                    default:
                        break;
                }
                // Text, end tags and other events fall to the default branch and are skipped here.
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // Values parsed before the error remain in the fields and still reach onSuccess.
            if (initInfoCallback != null) {
                initInfoCallback.onFailture(CONFIG_FILE_NAME + "文件配置错误");
            }

        }

    }
}
