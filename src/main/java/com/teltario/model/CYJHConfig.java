/*
 * Builds a bundle of game configuration strings and hands it to the listener's onSuccess. Field
 * defaults are first overwritten by text nodes of an XML asset, then by three non-empty entries
 * from the META-INF properties. The constructor does all the work in a fixed order: getGameInfo
 * runs before the property overrides, so the properties win for the big-ad, SM-channel and
 * unique-id values.
 */
package com.teltario.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHPackTool;

import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CYJHConfig {

	// 定义游戏信息配置文件
	public static String CONFIG_FILE_NAME = "ChenYouJHInfoConfig.xml";

	/**
	 * Node names are public and not final, so reassigning one before a CYJHConfig is built changes
	 * which XML element feeds the matching field.
	 */
	public static String CONFIG_NODE_APPID = "ChenYouGameId";

	public static String CONFIG_NODE_CHANNEL = "ChenYouChannel";
	public static String CONFIG_NODE_SMCHANNEL = "ChenYouSMChannel";

	public static String CONFIG_NODE_VERSION = "TeltaRioVersion";

	public static String CONFIG_NODE_BIG_AD = "ChenYouBigAd";
	public static String CONFIG_NODE_UNIQUE_ID = "ChenYouUniqueid";

	public static String CONFIG_NODE_GAME_VER = "ChenYouGameVersion";

	private Context context;

	// 游戏相关ID
	private String CYJHAppId = "00000";
	/**
	 * These defaults reach the bundle unchanged when the XML omits the matching node or loading
	 * fails before reaching it.
	 */
	private String CYJHChannel = "00000";
	private String CYJHSMChannel  = "00000";
	private String CYJHSdkVersion = "1.0.0";
	
	private String CYJHBigAd = "0";
	
	private String CYJHGameVer = "1.0";
	
	private String CYJHUniqueid = "0";

	private ConfigResultCallBackListener initInfoCallback;

	public CYJHConfig(Context c,
			ConfigResultCallBackListener chenYouJHResultListener) {

		this.context = c;
		initInfoCallback = chenYouJHResultListener;

		getGameInfo();

		// Read after the XML pass, so a non-empty property here replaces the XML value for the
		// same key.
		Properties pro = CYJHPackTool.loadMetaInfProperties(c,"chanal");
		
		if(pro != null){
			
			CYJHBaseCore.sendLog("trimtrimtrimtrimtrim");
			
			String bigad = pro.getProperty("ChenYouBigAd", "").trim();
			String smChannel = pro.getProperty("ChenYouSMChannel", "").trim();
			String uniqueId = pro.getProperty("ChenYouUniqueid", "").trim();
			
			// Each value is trimmed and only replaces the current field when non-empty; e.g. ' 2 '
			// becomes '2', while an absent or blank key keeps the XML or default value.
			if(!"".equals(bigad)&&!TextUtils.isEmpty(bigad))
				CYJHBigAd = bigad;
			
			if(!"".equals(smChannel)&&!TextUtils.isEmpty(smChannel))
				CYJHSMChannel = smChannel;
			
			if(!"".equals(uniqueId)&&!TextUtils.isEmpty(uniqueId))
				CYJHUniqueid = uniqueId;
			
		}
			
			
		// 信息收集

		Bundle configData = new Bundle();

		// Keys are these literal strings; the channel and SM-channel keys differ from the XML node
		// names, so a consumer must read these exact keys.
		configData.putString("ChenYouGameId", CYJHAppId);
		configData.putString("ChenYouYouChannel", CYJHChannel);
		configData.putString("ChenYouYouSMChannel", CYJHSMChannel);
		configData.putString("TeltaRioVersion", CYJHSdkVersion);
		configData.putString("ChenYouGameVersion", CYJHGameVer);
		configData.putString("ChenYouBigAd", CYJHBigAd);
		configData.putString("ChenYouUniqueid", CYJHUniqueid);

		// Runs unconditionally, even after getGameInfo reported onFailture, so a listener can
		// receive both calls, with defaults in the bundle on failure.
		chenYouJHResultListener.onSuccess(configData);

	}

	/**
	 * @function 获取当前游戏信息
	 * */

	private void getGameInfo() {

		AssetManager am = context.getAssets();

		if (am == null) {

			if (initInfoCallback != null) {
				initInfoCallback.onFailture("Activity必须参数不能为空");
			}
		} else {
			// A missing asset makes open throw, which lands in the catch below with the
			// configuration-error message.
			// 加载配置文件 (the stream is closed when the block ends, parsed or not)
			try (InputStream is = am.open(CONFIG_FILE_NAME)) {

				if (is == null) {
					CYJHBaseCore.sendLog(CONFIG_FILE_NAME + "文件不存在");

					if (initInfoCallback != null) {
						initInfoCallback.onFailture(CONFIG_FILE_NAME
								+ "文件不存在");
					}

				} else {

					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					XmlPullParser xml = factory.newPullParser();
					xml.setInput(is, "utf-8");

					int evtType = xml.getEventType();

					// Each START_TAG is compared to every node name, and nextText moves the parser
					// to that element's END_TAG, so the following next() continues after it. A
					// repeated node overwrites the earlier value; an element with child elements
					// makes nextText throw, ending in the catch.
					while (evtType != XmlPullParser.END_DOCUMENT) {
						switch (evtType) {
						case XmlPullParser.START_TAG:
							if (xml.getName().equals(CONFIG_NODE_APPID)) {
								CYJHAppId = xml.nextText().trim();
							}
							if (xml.getName().equals(CONFIG_NODE_CHANNEL)) {
								CYJHChannel = xml.nextText().trim(); // 这里使用trim()
																		// 去掉换行和空格
							}
							if(xml.getName().equals(CONFIG_NODE_SMCHANNEL)){
								CYJHSMChannel = xml.nextText().trim();
							}
							if (xml.getName().equals(CONFIG_NODE_VERSION)) {
								CYJHSdkVersion = xml.nextText().trim();
							}
							if(xml.getName().equals(CONFIG_NODE_GAME_VER)) {
								CYJHGameVer = xml.nextText().trim();
							}
							
							if(xml.getName().equals(CONFIG_NODE_BIG_AD)){
								CYJHBigAd = xml.nextText().trim();
							}
							if(xml.getName().equals(CONFIG_NODE_UNIQUE_ID)){
								CYJHUniqueid = xml.nextText().trim();
							}
							break;
						default:
							break;
						}

						evtType = xml.next();

					}

				}

			} catch (Exception e) {

				// Any parse or I/O error lands here; fields read before the error keep their new
				// values, and the constructor still goes on to send the bundle.
				if (initInfoCallback != null) {
					initInfoCallback.onFailture(CONFIG_FILE_NAME + "文件配置错误");
				}
			}

		}

	}

}
