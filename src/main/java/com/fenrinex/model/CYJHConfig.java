/*
 * Reads game and channel settings from an XML asset into fields, lets a properties source override
 * three of them, then hands all seven values to the caller's listener as a Bundle. Everything
 * happens inside the constructor: getGameInfo parses first, the override step runs next, and
 * onSuccess fires last, so each step sees the values set before it. Parse failures are reported to
 * onFailture, but construction continues and onSuccess still receives whatever values were set,
 * falling back to the field defaults.
 */
package com.fenrinex.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltario.listener.ConfigResultCallBackListener;
import com.fenrinex.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHPackTool;

import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @description 依据ZixiaoJHInfoConfig.xml配置信息
 */
public class CYJHConfig {
	//资源文件名
	public static String CONFIG_FILE_NAME = "CalrezoJHInfoConfig.xml";
    //三方gameid节点配置
	public static String CONFIG_NODE_APPID = "ChenYouGameId";
	//三方渠道标识节点配置
	public static String CONFIG_NODE_CHANNEL = "ChenYouChannel";
	//三方子渠道标识节点配置
	public static String CONFIG_NODE_SMCHANNEL = "ChenYouSMChannel";
	//三方sdk版本配置
	public static String CONFIG_NODE_VERSION = "TeltaRioVersion";
	//是否是大包版本
	public static String CONFIG_NODE_BIG_AD = "ChenYouBigAd";
	//渠道游戏编号
	public static String CONFIG_NODE_UNIQUE_ID = "ChenYouUniqueid";
	//游戏接入显示的版本号
	public static String CONFIG_NODE_GAME_VER = "ChenYouGameVersion";
	private Context context;
	private ConfigResultCallBackListener initInfoCallback;
	/**
	 * Defaults used when the XML lacks a node or cannot be read; e.g. a file holding only
	 * ChenYouGameId leaves the channel at "00000".
	 */
	private String CYJHAppId = "00000";
	private String CYJHChannel = "00000";
	private String CYJHSMChannel = "00000";
	private String CYJHSdkVersion = "1.0.0";
	private String CYJHBigAd = "0";
	private String CYJHGameVer = "1.0";
	private String CYJHUniqueid = "0";
	/**
	 * The callback is stored before getGameInfo runs because that method reports failures through
	 * initInfoCallback; the listener passed here must be non-null, since onSuccess is called on it
	 * directly.
	 */
	public CYJHConfig(Context context,ConfigResultCallBackListener hooYouResultListener) {
		this.context = context;
		this.initInfoCallback = hooYouResultListener;
		this.getGameInfo();
		
		// assets中chanal配置覆盖xml中的值
		Properties pro=CYJHPackTool.loadMetaInfProperties(context, "chanal");
		// Only ChenYouBigAd, ChenYouSMChannel and ChenYouUniqueid can be overridden, and a value
		// that is blank after trim keeps the XML value; e.g. "  2 " becomes "2" and replaces
		// CYJHBigAd.
		if(pro != null){
			CYJHBaseCore.sendLog("trimtrimtrimtrimtrim");
			String bigAd=pro.getProperty("ChenYouBigAd","").trim();
			String smChannel=pro.getProperty("ChenYouSMChannel","").trim();
			String uniqueid=pro.getProperty("ChenYouUniqueid","").trim();
			if(!bigAd.equals("") && !TextUtils.isEmpty(bigAd)){
				CYJHBigAd=bigAd;
			}
			if(!smChannel.equals("") && !TextUtils.isEmpty(smChannel)){
				CYJHSMChannel=smChannel;
			}
			if(!uniqueid.equals("") && !TextUtils.isEmpty(uniqueid)){
				CYJHUniqueid=uniqueid;
			}
		}
        // Bundle keys are literal strings rather than the CONFIG_NODE_* constants, so renaming a
        // constant does not change what the listener receives.
        Bundle configData = new Bundle();
        configData.putString("ChenYouGameId", this.CYJHAppId);
        configData.putString("ChenYouYouChannel", this.CYJHChannel);
        configData.putString("ChenYouYouSMChannel", this.CYJHSMChannel);
        configData.putString("TeltaRioVersion", this.CYJHSdkVersion);
        configData.putString("ChenYouGameVersion", this.CYJHGameVer);
        configData.putString("ChenYouBigAd", this.CYJHBigAd);
        configData.putString("ChenYouUniqueid", this.CYJHUniqueid);
		hooYouResultListener.onSuccess(configData);
	}
	/**
	 * Parses the asset named by CONFIG_FILE_NAME with a pull parser and overwrites a field each
	 * time a matching start tag appears, so a repeated tag leaves its last value.
	 */
	private void getGameInfo()
	{
		String sXmlPath = CONFIG_FILE_NAME;
		AssetManager assetManager = context.getAssets();
		if (assetManager == null) {
			if (initInfoCallback != null) {
				initInfoCallback.onFailture("Activity必须参数不能为空");
			}
			return ;
		}
		// try-with-resources closes the asset stream on every exit, including the early return and
		// the catch.
		try (InputStream is = assetManager.open(sXmlPath)) {
			if (is == null) {
				CYJHBaseCore.sendLog(sXmlPath + "文件不存在");
				if (initInfoCallback != null) {
					initInfoCallback.onFailture(sXmlPath + "文件不存在");
				}
				return ;
			}
			XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = xppf.newPullParser();
			xpp.setInput(is, "utf-8"); //设置编码模式
			int type = xpp.getEventType(); //获取事件类型
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break ;
				case XmlPullParser.START_TAG:
					// nextText reads the element's text and leaves the parser on its END_TAG, so
					// the following getName calls see the same name and the loop's next() moves
					// past the element.
					if (xpp.getName().equals(CONFIG_NODE_APPID)) {
						this.CYJHAppId = xpp.nextText().trim();
					}
					if (xpp.getName().equals(CONFIG_NODE_CHANNEL)) {
						this.CYJHChannel = xpp.nextText().trim();
					}
					if (xpp.getName().equals(CONFIG_NODE_SMCHANNEL)) {
						this.CYJHSMChannel = xpp.nextText().trim();
					}
					if (xpp.getName().equals(CONFIG_NODE_VERSION)) {
						this.CYJHSdkVersion = xpp.nextText().trim();
					}
					if (xpp.getName().equals(CONFIG_NODE_GAME_VER)) {
						this.CYJHGameVer = xpp.nextText().trim();
					}
					if (xpp.getName().equals(CONFIG_NODE_BIG_AD)) {
						this.CYJHBigAd = xpp.nextText().trim();
					}
					if (xpp.getName().equals(CONFIG_NODE_UNIQUE_ID)) {
						this.CYJHUniqueid = xpp.nextText().trim();
					}
					break ;
				case XmlPullParser.END_TAG:
					break ;
				}
				type = xpp.next();
			}
		} catch (Exception e) {
			// Any exception, from a missing asset to malformed XML, lands here; fields assigned
			// before the failure keep their parsed values.
			if (initInfoCallback != null) {
				initInfoCallback.onFailture(sXmlPath + "文件配置错误");
			}
		}
	}
}
