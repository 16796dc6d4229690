/*
 * Sends game-behaviour reports (a generic report, role creation and entering the game view)
 * through the shared CYJHRequestManager, and clears the stored user identity on exit. The three
 * report methods check the reply the same way. It must parse as JSON with code 1, its data field
 * is decrypted with the key from the request, and the decrypted _rid must equal the request's
 * randomKey before success is logged. Any other code shows the server's msg as a toast, and error,
 * timeout or bad JSON each show a fixed network toast. The public fields are set once in the
 * constructor and read by every request.
 */
package com.teltario.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.toolspublic.CYJHContactStringFinal;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台游戏行为分发模块，本模块用于各大平台游戏行为的信息上报
 */
public class CYJHPlatformPlay {
	
	public CYJHRequestManager requestManager;
	public CYJHPlatFormCallBackListener initListener;
	
	public CYJHConfigBean configBean;
	public Context context;

	
	public CYJHPlatformPlay(CYJHRequestManager requestManager,Context cxt,CYJHConfigBean bean,
			CYJHPlatFormCallBackListener initListener) {
		this.requestManager=requestManager;
		this.context=cxt;
		this.configBean=bean;
		this.initListener=initListener;
		
		CYJHBaseCore.sendLog("调用平台初始化");
	}
	

	/**
	 * Writes config values and the current static session and uid into the caller's map, replacing
	 * any entries under the same keys; the map itself is the output. The configBean parameter
	 * shadows the field, so the caller chooses which configuration is copied.
	 */
	public void payMapSet(HashMap<String,String> infoMap,
			CYJHConfigBean configBean) {
		infoMap.put("TeltaRioVersion", configBean.getTeltaRioVersion());
		infoMap.put("ChenYouGameId", configBean.getChenYouGameId());
		infoMap.put("ChenYouYouChannel", configBean.getChenYouChannel());
		infoMap.put("ChenYouYouSMChannel", configBean.getChenYouSMChannel());
		infoMap.put("ChenYouBigAd", configBean.getChenYouBigAd());
		infoMap.put("ChenYouPlatformSession",CYJHUserInfo.ChenYouSession);
		infoMap.put("ChenYouPlatformUid",CYJHUserInfo.ChenYouUid);
	
	}

	
	/**
	 * 注销或者退出游戏
	 */
	public void exitGameSuccess() {
		
		// Both identity fields become empty strings rather than null, so later readers such as
		// payMapSet put empty values into their maps.
		CYJHUserInfo.ChenYouUid="";
		CYJHUserInfo.ChenYouSession="";
		
		Bundle bundle = new Bundle();
		// Exit is reported as success with an empty bundle, and only after the identity has been
		// cleared.
		initListener.ExitCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, bundle);
	}

	

	/**
	 * 选择游戏服上传接口
	 */
	public void sendGameSelectServer(HashMap<String, String> role) {
		
	}
	
	
	/**
	 * 游戏行为信息上报接口
	 * @param infoMap 用户进入游戏等操作的信息
	 * @param flag 上报类型
	 */
	public void sendGameReportInfo(HashMap<String, String> infoMap,int flag) {

		requestManager.gameReportRequest(flag, context, infoMap, configBean, new CYJHRequestCallBack() {
			
			@Override
			public void onRequestTimeout(String errorMsg) {
				Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				
				try {
					JSONObject object=new JSONObject(content);
					// -1111 is only the fallback when code is missing or not a number, so such
					// replies take the else branch. For example, {"msg":"busy"} shows "busy", and
					// a reply without msg shows an empty toast.
					if(1==object.optInt("code",-1111)){
						String encodedData=object.optString("data","");
						JSONObject decData=new JSONObject(CYJHAesUtilsTool.decrypt(key, encodedData));
						// decData.get throws JSONException when _rid is absent, which lands in the
						// catch and shows the network-error toast. A mismatch, or an _rid that is
						// not a String, is passed over silently, because String.equals compares
						// against the raw value.
						if(randomKey.equals(decData.get("_rid"))){
							CYJHBaseCore.sendLog("角色等级升级接口上报成功");
						}
						
					}else{
						Toast.makeText(context, object.optString("msg",""), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}
	
	

	/**
	 * 创建角色上传接口
	 */
	public void sendGameCreateRole(HashMap<String, String> role) {
		
		// Same reply handling as sendGameReportInfo, but sent through createRoleRequest and with
		// no flag.
		requestManager.createRoleRequest(context, role, configBean, new CYJHRequestCallBack() {
			
			@Override
			public void onRequestTimeout(String errorMsg) {
				Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				try {
					JSONObject object=new JSONObject(content);
					if(1==object.optInt("code",-1111)){
						String encodedData=object.optString("data","");
						JSONObject decData=new JSONObject(CYJHAesUtilsTool.decrypt(key, encodedData));
						if(randomKey.equals(decData.get("_rid"))){
							CYJHBaseCore.sendLog("创角接口上报成功");
						}
						
					}else{
						Toast.makeText(context, object.optString("msg",""), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	

	/**
	 * 进入游戏界面上传接口
	 */
	public void sendGameEnterGameView(HashMap<String, String> map) {
		
		// Same pattern again, sent through enterGameViewRequest; only the success log text
		// differs.
		requestManager.enterGameViewRequest(context, map, configBean, new CYJHRequestCallBack() {
			
			@Override
			public void onRequestTimeout(String errorMsg) {
				Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				try {
					JSONObject object=new JSONObject(content);
					if(1==object.optInt("code",-1111)){
						String encodedData=object.optString("data","");
						JSONObject decData=new JSONObject(CYJHAesUtilsTool.decrypt(key, encodedData));
						if(randomKey.equals(decData.get("_rid"))){
							CYJHBaseCore.sendLog("进入游戏接口上报成功");
						}
						
					}else{
						Toast.makeText(context, object.optString("msg",""), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
		
	}




}
