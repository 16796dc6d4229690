package com.fenrinex.api.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.calrezo.platformsdk.operation.CYPlatformSdkApi;
import com.calrezo.platformsdk.operation.CYPlatformSdkBaseOperation;
import com.calrezo.platformsdk.tool.CYPlatrormSdkGrantDelegate;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkShowaccountWebView;
import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.fenrinex.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.msdk.CYJHSdkPingOnlieService;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHGrantDelegate;
import com.fenrinex.toolspublic.CYJHInitManager;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for platform adapters. Subclasses supply platform init, login, pay extras and pay. context,
 * configBean and initListener are static, so the most recently built instance's values serve every
 * instance.
 */
public abstract class CYJHSdkPlatform implements CYJHSdkInterface {
	/**
	 * Cast to Activity for the permission request in initSuccess, the process exit in
	 * initSendRequest and the grant check in loginGetCallBack, so the Context handed to the
	 * constructor has to be an Activity or those casts throw ClassCastException.
	 */
	protected static Context context;
	/**
	 * Besides the constructor's value, it receives the role and server fields written by
	 * sendInfoAboutGame and sendInfoInGame, which later requests read from it.
	 */
	public static CYJHConfigBean configBean = null;
	/**
	 * Receives every login, switch, pay, logout and exit result, plus the platform logout notice
	 * on the isChange init path.
	 */
	protected static CYJHPlatFormCallBackListener initListener;
	/**
	 * Holds only the optional (force 0) update dialog from getUpdateRequest; the other dialogs in
	 * this class are local variables.
	 */
	private CYJHDialogCommon sdkDialog;
	protected CYJHRequestManager requestManager = null;
	/**
	 * Built from the same request manager and config, and used for pay map setup, exit completion
	 * and role reports.
	 */
	public CYJHPlatformPlay platformPlay = null;
	/**
	 * Derived from the isExit property in initSuccess and handed to the init callbacks, either in
	 * the Bundle or as initPlatform's second argument.
	 */
	public boolean exit = false;
	/**
	 * Set true only in the activation reply of initSendRequest after its _rid matches; nothing in
	 * this class sets it back to false, and login and changeAccount refuse to run while it is
	 * false.
	 */
	private boolean isInitSuccess = false;
	private int count = 0;

	/**
	 * bean must not be null, since the log line calls its getters before anything else uses it;
	 * context and configBean are replaced for all instances on each construction.
	 */
	public CYJHSdkPlatform(Context cxt, CYJHConfigBean bean, CYJHPlatFormCallBackListener initListener) {
		context = cxt;
		this.initListener = initListener;
		configBean = bean;
		CYJHBaseCore.sendLog("调用 初始化打印的信息sdk版本  " + configBean.getTeltaRioVersion() + "  平台ID  " + configBean.getChenYouChannel() + "  游戏id  " + configBean.getChenYouGameId() + "  广告大渠道ＩＤ：　" + configBean.getChenYouBigAd());
		// Built from the static context just assigned, so it uses this construction's Context.
		requestManager = new CYJHRequestManager(context);
		platformPlay = new CYJHPlatformPlay(requestManager, cxt, configBean, initListener);

	}

	/**
	 * Decides the exit flag, starts platform init through one of two paths, then sends the switch
	 * request, first asking for READ_PHONE_STATE when it is not yet granted.
	 */
	@Override
	public void initSuccess(CYJHPlatFormCallBackListener listener) {
		// A missing property or key defaults to "0", so exit becomes true only when the file holds
		// another value, for example "1".
		String isexit = CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro").getProperty("isExit", "0");
		if ("0".equals(isexit)) {
			exit = false;
		} else if (!"0".equals(isexit)) {
			exit = true;
		}
		// Starts as granted, so if checkSelfPermission throws, the code goes on as if the
		// permission were held and sends the switch request at once.
		int result = PackageManager.PERMISSION_GRANTED;
		try {
			result= ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A stored isChange flag routes platform init through CYPlatformSdkApi, and its logout
		// notice goes to LoginOutCallback. Without the flag, the subclass's initPlatform handles
		// init. The switch request below runs either way.
		if ((Boolean) CYJHSPTools.get(context, "isChange", false)) {
			System.out.println("fgdsgdfsgdfsgdfsgdf");
			// Initialises the platform SDK with the configured app key; success answers the
			// listener argument with code 0 and the exit flag in the Bundle, failure with -1 and
			// an empty Bundle.
			CYPlatformSdkApi.getInstance().init(context,configBean.getChenyouAppKey(),new CYPlatformSdkPlatInitListener(){

				//初始化成功回调
				@Override
				public void onSuccess(Bundle result) {
					CYJHBaseCore.sendLog("走平台初始化");
					Bundle bundle = new Bundle();
					bundle.putBoolean("isExit", exit);
					listener.InitCallback(0 , bundle);
				}

				//初始化回调
				@Override
				public void onFailture(String message) {
					listener.InitCallback(-1 , new Bundle());
				}

				//注销的回调
				@Override
				public void loginOut(int type) {
					// The logout notice goes to the shared static initListener, not to the
					// listener argument.
					initListener.LoginOutCallback(0 , new Bundle());
				}

			});
		} else {
			// On this path the base class sends no InitCallback, so the subclass's initPlatform
			// has to answer the listener itself.
			initPlatform(listener ,exit);
		}


		// Without the permission the request is sent only after a grant (code 0); on denial (code
		// -1) nothing more happens, isInitSuccess stays false and every later login or switch
		// fails at once.
		if (result == PackageManager.PERMISSION_GRANTED) {
			initSendRequest();
		} else {
			CYJHPermissionModel model = new  CYJHPermissionModel();
			model.setPermissions(Manifest.permission.READ_PHONE_STATE);
			model.setPermissionsName("设备信息");
			CYJHInitManager.getInstance().checkPermission(model, (Activity) context, new CYJHSdkCallBackResultListener() {

				@Override
				public void onCallback(int code, Bundle bundle) {
					switch (code) {
						case 0:
							initSendRequest();
							break;
						case -1:
							break;
						default:
							break;
					}
				}
			});
		}
		
	}

	//abstract
	protected abstract void initPlatform(CYJHPlatFormCallBackListener listener ,boolean isExit);

	//login回掉方法中需要扩展的方法
	/*
	 * int type:
	 * 		1 login
	 * 		2 changeAccount
	 * 
	 */
	protected abstract void loginPlatform(int type);


	//需要扩展的支付的参数值
	protected abstract void setPayExtraString(Context context,HashMap<String, String> payInfo) ;
	/**
	 * Called from pay when ChenYouS_P is not "1", with a fresh empty RequestParams, the caller's
	 * context, the pay map after payMapSet and setPayExtraString, and the decrypted server data;
	 * the base class sends no payCallback on this path.
	 */
	protected abstract void payPlatform(RequestParams params , Context context , HashMap<String, String> payInfo , JSONObject data);



	/**
	 * Fails at once with code -1 before init has finished; otherwise it clears the stored login
	 * and runs getUpdateRequest with type 1, which produces the LoginCallback later.
	 */
	@Override
	public void login(Context context) {
		CYJHBaseCore.sendLog("登陆");
		if(!isInitSuccess){
			initListener.LoginCallback(-1, new Bundle());
		}else {
			// Clearing these first makes pay answer "not logged in" and makes role reports skip
			// their sends until a new login stores a uid.
			CYJHUserInfo.ChenYouUid = "";
			CYJHUserInfo.ChenYouSession = "";
			getUpdateRequest(1);
		}
	}

	/**
	 * Needs finished init and a stored uid; a null or empty uid fails with code -1 and an
	 * errorMessage, without any request.
	 */
	@Override
	public void changeAccount(Context context) {
		CYJHBaseCore.sendLog("切换账号");
		if(!isInitSuccess){
			initListener.ChangeAccountCallback(-1, new Bundle());
		}else{
			if(CYJHUserInfo.ChenYouUid == null || "".equals(CYJHUserInfo.ChenYouUid)){
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", "切换账号失败,当前无账号登录");
				initListener.ChangeAccountCallback(-1, bundle);
			}else{
				// The old uid and session are dropped before the switch is tried, so a failed
				// switch leaves no one logged in.
				CYJHUserInfo.ChenYouUid = "";
				CYJHUserInfo.ChenYouSession = "";
				// Unlike login, this path skips getUpdateRequest; on the platform path a success
				// goes to loginToServer with type 2, so the result arrives as a
				// ChangeAccountCallback.
				if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean) CYJHSPTools.get(context, "isChange", false)){
					CYPlatformSdkApi.getInstance().login(context, new CYPlatformSdkPlatLoginListener() {

						@Override
						public void onSuccess(String session,CYPlatformSdkUser userInfo) {
							loginToServer(userInfo, 2);
						}
						@Override
						public void onFailture(int errorCode, String errorMsg) {
							Bundle bundle = new Bundle();
							bundle.putString("errorMessage", "切换账号失败");
							initListener.ChangeAccountCallback(-1, bundle);
						}
					});
				}else {
					changeAccountPlatform(context);
				}
			}
		}
	}
	/**
	 * The base version only logs and sends no ChangeAccountCallback; subclasses override it to
	 * perform the platform switch.
	 */
	public void changeAccountPlatform(Context context){
		CYJHBaseCore.sendLog("多平台切换账号");
	}

	/**
	 * Rejects with code -1 when the stored uid is the empty string; otherwise it fills the pay
	 * map, sends the pay request on the UI thread and routes the decrypted order by ChenYouS_P.
	 */
	@Override
	public void pay(final Context context ,HashMap<String, String> payInfos) {
		if("".equals(CYJHUserInfo.ChenYouUid)){
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", "未登录");
			initListener.payCallback(-1, bundle);
		}else{
			// infos is the caller's own map, not a copy, so payMapSet, setPayExtraString and the
			// s_order_no put below all change the map the game passed in.
			final HashMap<String, String> infos = payInfos;
			// Runs before setPayExtraString, so the subclass sees the map after payMapSet has
			// handled it.
			platformPlay.payMapSet(infos, configBean);
			CYJHBaseCore.sendLog("payInfo:  " + infos);
			setPayExtraString(context, infos);
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					CYJHSdkPlatform.this.requestManager.payPlatformRequest(CYJHSdkPlatform.configBean, infos,new CYJHRequestCallBack() {

						@Override
						public void onRequestError(String errorMsg) {
							Bundle bundle = new Bundle();
							bundle.putString("errorMessage", errorMsg);
							initListener.payCallback(-1, bundle);
						}

						@Override
						public void onRequestSuccess(String content, String randomKey, String key) {
							try {
								JSONObject	jsonObj = new JSONObject(content);

								// A reply without "code" reads as 0 and takes the failure branch.
								int payCode = jsonObj.optInt("code");
								if(1==payCode){
									// The data field is decrypted with the key from the callback;
									// a decrypt or JSON failure lands in the catch below as a
									// generic pay failure.
									JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, jsonObj.optString("data")));
									System.out.println("dateObject:  " + dataObject);
									// When _rid does not match the random key of this request, the
									// reply's msg becomes the errorMessage; if msg is absent,
									// getString throws and the catch reports the generic failure
									// instead.
									if (randomKey.equals(dataObject.get("_rid"))) {
										// When ChenYouS_P is "1", CYPlatformSdkApi pays using the
										// server's s_order_no. Otherwise the subclass's
										// payPlatform receives the decrypted data.
										if("1".equals(CYJHUserInfo.ChenYouS_P)){
											// The server's order number is added to the map before
											// the platform pay call, which receives the whole map.
											infos.put("s_order_no",dataObject.optString("s_order_no"));
											((Activity) context).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													CYPlatformSdkApi.getInstance().pay(context,infos, new CYPlatformSdkPlatCommonListener() {

														@Override
														public void onCallBack(int resultCode, String message) {
															// Result codes 0 and 1 both reach the game as
															// success (code 0); every other code becomes -1 with
															// an empty Bundle.
															switch (resultCode) {
																//支付成功
																case 0:
																	initListener.payCallback(0 , new Bundle());
																	break;
																case 1:
																	initListener.payCallback(0 , new Bundle());
																	break;
																default:
																	initListener.payCallback(-1 , new Bundle());
																	break;
															}
														}
													});
												}
											});
										}else {
											payPlatform( new RequestParams(), context , infos , dataObject);
										}
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("errorMessage", jsonObj.getString("msg"));
										initListener.payCallback(-1, bundle);
									}
								}else{
									// For a non-1 code the server's msg is logged, toasted and
									// returned as errorMessage; a reply without msg makes
									// getString throw into the catch below.
									CYJHBaseCore.sendLog(jsonObj.getString("msg") + "\n");
									Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
									Bundle bundle = new Bundle();
									bundle.putString("errorMessage", jsonObj.getString("msg"));
									initListener.payCallback(-1, bundle);
								}

							} catch (Exception e) {
								// Catches every failure inside the success handler, including
								// JSON, decrypt and cast errors, and answers -1 with a generic
								// message.
								Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putString("errorMessage", "支付失败");
								initListener.payCallback(-1, bundle);
							}
						}

						@Override
						public void onRequestTimeout(String errorMsg) {
							// A timeout answers like a request error: code -1 with the given
							// message.
							Bundle bundle = new Bundle();
							bundle.putString("errorMessage", errorMsg);
							initListener.payCallback(-1, bundle);
						}

					});

				}
			});
		}
	}

	/**
	 * Only logs; resultListener is never called.
	 */
	@Override
	public void RealName(Context context, HashMap<String, String> infos, ConfigResultCallBackListener resultListener) {
		CYJHBaseCore.sendLog("实名验证接口");
	}

	/**
	 * Shows a two-button confirm dialog on the UI thread; code 2 answers ExitCallback with -1,
	 * code 1 hands over to platformPlay.exitGameSuccess, and any other code is ignored.
	 */
	@Override
	public void exitGame(HashMap<String, String> map, final Context context) {
		CYJHBaseCore.sendLog("退出游戏");
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {

					@Override
					public void onCallback(int code, Bundle bundle) {
						if(code ==2){
							Bundle mBundle = new Bundle();
							mBundle.putString("errorMessage", "退出取消");
							initListener.ExitCallback(-1,mBundle);
						}else if (code == 1) {
							platformPlay.exitGameSuccess();
						}
					}
				}, 2, "是否退出游戏", "确定", "取消", "", true, true, true);
				// The dialog was just created, so this check normally passes and the dialog is
				// shown.
				if (!sdkDialog.isShowing()) {
					sdkDialog.show();
				}
			}
		});

	}

	/**
	 * onStart, onRestart and onRequestPermissionsResult forward to CYPlatformSdkApi without
	 * checking the isChange flag, unlike the other lifecycle hooks below.
	 */
	@Override
	public void onStart() {
		CYJHBaseCore.sendLog("onStart");
		CYPlatformSdkApi.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		CYJHBaseCore.sendLog("onRestart");
		CYPlatformSdkApi.getInstance().onRestart();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		CYJHBaseCore.sendLog("onRequestPermissionsResult");
		CYPlatformSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * CYJHGrantDelegate is resumed every time; the platform SDK is resumed only when the stored
	 * isChange flag is true.
	 */
	@Override
	public void onResume() {
		CYJHBaseCore.sendLog("onResume");
		CYJHGrantDelegate.onResume();
		if((Boolean) CYJHSPTools.get(context, "isChange", false)){
			CYPlatformSdkApi.getInstance().onResume();
		}
	}

	/**
	 * Besides the isChange flag, this hook also needs a non-null
	 * CYPlatformSdkContactFinalString.user before pausing the platform SDK.
	 */
	@Override
	public void onPause() {
		CYJHBaseCore.sendLog("onPause");
		if((Boolean) CYJHSPTools.get(context, "isChange", false)&&CYPlatformSdkContactFinalString.user!=null){
			CYPlatformSdkApi.getInstance().onPause();
		}
	}

	/**
	 * onStop, onDestroy, onActivityResult, onNewIntent, onWindowFocusChanged and
	 * onConfigurationChanged each forward only while the stored isChange flag is true.
	 */
	@Override
	public void onStop() {
		CYJHBaseCore.sendLog("onStop");
		if((Boolean) CYJHSPTools.get(context, "isChange", false)){
			CYPlatformSdkApi.getInstance().onStop();
		}
	}

	@Override
	public void onDestroy() {
		CYJHBaseCore.sendLog("onDestroy");
		if((Boolean) CYJHSPTools.get(context, "isChange", false)){
			CYPlatformSdkApi.getInstance().onDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CYJHBaseCore.sendLog("onActivityResult");
		if((Boolean) CYJHSPTools.get(context, "isChange", false)){
			CYPlatformSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		CYJHBaseCore.sendLog("onNewIntent");
		if((Boolean) CYJHSPTools.get(context, "isChange", false)){
			CYPlatformSdkApi.getInstance().onNewIntent(intent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		CYJHBaseCore.sendLog("onWindowFocusChanged");
		if((Boolean) CYJHSPTools.get(context, "isChange", false)){
			CYPlatformSdkApi.getInstance().onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		CYJHBaseCore.sendLog("onConfigurationChanged");
		if((Boolean) CYJHSPTools.get(context, "isChange", false)){
			CYPlatformSdkApi.getInstance().onConfigurationChanged(newConfig);
		}
	}


	/**
	 * loginServer 登录
	 * createRoleInfo 创建角色
	 * enterGameView 进入游戏
	 * */
	@Override
	public void sendInfoAboutGame(String scene, HashMap<String, String> infos) {
		CYJHBaseCore.sendLog("sendInfoAboutGame：" + scene);
		CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));
		// Defaults for absent keys. For example, infos holding only roleId "42" writes serverId
		// "1", serverName "", roleLevel "1", transmigration "0", vip "0", roleCTime "0",
		// roleLevelMTime "0".
		String serverId = "1";
		String serverName = "";
		String roleId = "1";
		String roleName = "";
		String roleLevel = "1";
		String transmigration = "0";
		String roleCTime = "0";
		String roleLevelMTime = "0";
		String vip = "0";
		// Only null counts as absent, so an empty string from the game is kept as the value.
		if (infos.get("serverId") == null) {
			CYJHBaseCore.sendLog("serverid为空");
		} else {
			serverId = infos.get("serverId");
		}

		if (infos.get("serverName") == null) {
			CYJHBaseCore.sendLog("serverName为空");
		} else {
			serverName = infos.get("serverName");
		}

		if (infos.get("roleId") == null) {
			CYJHBaseCore.sendLog("roleId为空");
		} else {
			roleId = infos.get("roleId");
		}

		if (infos.get("roleName") == null) {
			CYJHBaseCore.sendLog("roleName为空");
		} else {
			roleName = infos.get("roleName");
		}

		if (infos.get("roleLevel") == null) {
			CYJHBaseCore.sendLog("roleLevel为空");
		} else {
			roleLevel = infos.get("roleLevel");
		}

		if (infos.get("roleCTime") == null) {
			CYJHBaseCore.sendLog("roleCTime为空");
		} else {
			roleCTime = infos.get("roleCTime");
		}

		if (infos.get("roleLevelMTime") == null) {
			CYJHBaseCore.sendLog("roleLevelMTime为空");
		} else {
			roleLevelMTime = infos.get("roleLevelMTime");
		}

		if (infos.get("transmigration") == null) {
			CYJHBaseCore.sendLog("transmigration为空");
		} else {
			transmigration = infos.get("transmigration");
		}

		if (infos.get("vip") == null) {
			CYJHBaseCore.sendLog("vip为空");
		} else {
			vip = infos.get("vip");
		}

		// Every call overwrites all these config fields, so a key left out resets an earlier value
		// to its default.
		configBean.setServerId(serverId);
		configBean.setServerName(serverName);
		configBean.setRoleId(roleId);
		configBean.setRoleName(roleName);
		configBean.setRoleLevel(roleLevel);
		configBean.setReincarnation(transmigration);
		configBean.setVipLevel(vip);
		configBean.setcTime(roleCTime);
		configBean.setmTime(roleLevelMTime);
		configBean.setRoleLevel(roleLevel);

		// Reports go out only for a uid that is neither "0" nor "". They are also forwarded to
		// CYPlatformSdkApi only when ChenYouS_L is "1". Any other scene value just updates the
		// config.
		if ("loginServer".equals(scene)) {
			if (!("0".equals(CYJHUserInfo.ChenYouUid)) && !("".equals(CYJHUserInfo.ChenYouUid))) {
				// Each scene hands the raw infos map to its own platformPlay method, not the
				// defaulted values computed above.
				platformPlay.sendGameSelectServer(infos);
				if("1".equals(CYJHUserInfo.ChenYouS_L)){
					CYPlatformSdkApi.getInstance().RePortGameInfoToServer(scene, infos);
				}
			}
		} else if ("createRoleInfo".equals(scene)) {
			if (!("0".equals(CYJHUserInfo.ChenYouUid)) && !("".equals(CYJHUserInfo.ChenYouUid))) {
				platformPlay.sendGameCreateRole(infos);
				if("1".equals(CYJHUserInfo.ChenYouS_L)){
					CYPlatformSdkApi.getInstance().RePortGameInfoToServer(scene, infos);
				}
			}
		} else if("enterGameView".equals(scene)){
			if (!("0".equals(CYJHUserInfo.ChenYouUid)) && !("".equals(CYJHUserInfo.ChenYouUid))) {
				platformPlay.sendGameEnterGameView(infos);
				if("1".equals(CYJHUserInfo.ChenYouS_L)){
					CYPlatformSdkApi.getInstance().RePortGameInfoToServer(scene, infos);
				}
			}
		}
	}

	/**
	 * Same defaulting and config update as sendInfoAboutGame, but without scene dispatch: any
	 * scene is reported through sendGameReportInfo with type, and scene reaches only
	 * CYPlatformSdkApi.
	 */
	@Override
	public void sendInfoInGame(String scene, HashMap<String, String> infos,int type) {

		CYJHBaseCore.sendLog("sendInfoAboutGame：" + scene);
		CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
		CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));
		String serverId = "1";
		String serverName = "";
		String roleId = "1";
		String roleName = "";
		String roleLevel = "1";
		String transmigration = "0";
		String roleCTime = "0";
		String roleLevelMTime = "0";
		String vip = "0";
		if (infos.get("serverId") == null) {
			CYJHBaseCore.sendLog("serverid为空");
		} else {
			serverId = infos.get("serverId");
		}

		if (infos.get("serverName") == null) {
			CYJHBaseCore.sendLog("serverName为空");
		} else {
			serverName = infos.get("serverName");
		}

		if (infos.get("roleId") == null) {
			CYJHBaseCore.sendLog("roleId为空");
		} else {
			roleId = infos.get("roleId");
		}

		if (infos.get("roleName") == null) {
			CYJHBaseCore.sendLog("roleName为空");
		} else {
			roleName = infos.get("roleName");
		}

		if (infos.get("roleLevel") == null) {
			CYJHBaseCore.sendLog("roleLevel为空");
		} else {
			roleLevel = infos.get("roleLevel");
		}

		if (infos.get("roleCTime") == null) {
			CYJHBaseCore.sendLog("roleCTime为空");
		} else {
			roleCTime = infos.get("roleCTime");
		}

		if (infos.get("roleLevelMTime") == null) {
			CYJHBaseCore.sendLog("roleLevelMTime为空");
		} else {
			roleLevelMTime = infos.get("roleLevelMTime");
		}

		if (infos.get("transmigration") == null) {
			CYJHBaseCore.sendLog("transmigration为空");
		} else {
			transmigration = infos.get("transmigration");
		}

		if (infos.get("vip") == null) {
			CYJHBaseCore.sendLog("vip为空");
		} else {
			vip = infos.get("vip");
		}

		configBean.setServerId(serverId);
		configBean.setServerName(serverName);
		configBean.setRoleId(roleId);
		configBean.setRoleName(roleName);
		configBean.setRoleLevel(roleLevel);
		configBean.setReincarnation(transmigration);
		configBean.setVipLevel(vip);
		configBean.setcTime(roleCTime);
		configBean.setmTime(roleLevelMTime);
		configBean.setRoleLevel(roleLevel);
		// Reports are skipped while the uid is "0" or empty, for example between a login call and
		// its successful reply.
		if (!("0".equals(CYJHUserInfo.ChenYouUid)) && !("".equals(CYJHUserInfo.ChenYouUid))) {
			platformPlay.sendGameReportInfo(infos,type);
			if("1".equals(CYJHUserInfo.ChenYouS_L)){
				CYPlatformSdkApi.getInstance().RePortInGameInfoToServer(scene, infos,type);
			}
		}
	}

	/*
	 * int logintype:
	 * 		1 login
	 * 		2 changeAccount
	 * force: 0 optional update, 1 update dialog with download only, 2 blocking notice
	 */
	public void getUpdateRequest(final int logintype) {
		// Sends the pre-login check and, depending on its force value, shows an update dialog or
		// continues the login or switch named by logintype; every failure is reported through the
		// callback that matches logintype.
		requestManager.initUpdateRequest(context, configBean, new CYJHRequestCallBack() {

			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A reply without "code" reads as -99999, so it takes the failure branch like
					// any non-1 code.
					int callBackCode = jsonObject.optInt("code", -99999);
					if (1 == callBackCode) {
						CYJHBaseCore.sendLog("登陆前参数验证正确");
						// An empty data field skips the update check and goes straight to the
						// login step further down.
						String encodedData = jsonObject.optString("data", "");
						if (encodedData != null && !TextUtils.isEmpty(encodedData)) {
							String decodedData = CYJHAesUtilsTool.decrypt(key, encodedData);
							JSONObject dataObject = new JSONObject(decodedData);
							System.out.println("dateObject::::  " + dataObject);
							final String updateUrl = dataObject.optString("update_url", "");
							String updateMsg = dataObject.optString("update_msg", "");
							// A missing force reads as 0, so the optional dialog is shown. Its
							// code 1 continues the login; code 2 opens the download URL and does
							// not continue it, answering only if startActivity throws.
							int updateType = dataObject.optInt("force", 0);
							if (updateType == 0) {
								sdkDialog = new CYJHDialogCommon(CYJHSdkPlatform.context, new CYJHSdkCallBackResultListener() {

									@Override
									public void onCallback(int code, Bundle bundle) {
										if(code ==2){
											try {
												if(updateUrl!=null&&!TextUtils.isEmpty(updateUrl)){
													Uri uri = Uri.parse(updateUrl);
													Intent it = new Intent(Intent.ACTION_VIEW, uri);
													CYJHSdkPlatform.context.startActivity(it);
												}else {
													// An empty URL only shows a toast; no login callback
													// is sent on this path.
													Toast.makeText(CYJHSdkPlatform.context, "下载地址有误", Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e1) {
												if(logintype == 1){
													Bundle mBundle = new Bundle();
													mBundle.putString("errorMessage", "登录失败");
													initListener.LoginCallback(-1, mBundle);
												}else{
													Bundle mBundle = new Bundle();
													mBundle.putString("errorMessage", "切换账号失败");
													initListener.ChangeAccountCallback(-1, mBundle);
												}
											}
										}else if (code == 1) {
											if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean) CYJHSPTools.get(CYJHSdkPlatform.context, "isChange", false)){
												CYPlatformSdkApi.getInstance().login(CYJHSdkPlatform.context, new CYPlatformSdkPlatLoginListener() {

													@Override
													public void onSuccess(String session,CYPlatformSdkUser userInfo) {
														loginToServer(userInfo, logintype);
													}
													@Override
													public void onFailture(int errorCode, String errorMsg) {
														if(logintype == 1){
															Bundle mBundle = new Bundle();
															mBundle.putString("errorMessage", "登录失败");
															initListener.LoginCallback(-1, mBundle);
														}else{
															Bundle mBundle = new Bundle();
															mBundle.putString("errorMessage", "切换账号失败");
															initListener.ChangeAccountCallback(-1, mBundle);
														}
													}
												});
											}else {
												loginPlatform(logintype);
											}
										}
									}
								}, 2, updateMsg, "关闭", "下载", "", true, false, true);
								if (!sdkDialog.isShowing()) {
									sdkDialog.show();
								}
							} else if (1 == updateType) {
								// force 1: only code 3 opens the download URL; no login follows
								// and no callback is sent.
								CYJHDialogCommon sdkDialog = new CYJHDialogCommon(CYJHSdkPlatform.context, new CYJHSdkCallBackResultListener() {

									@Override
									public void onCallback(int code, Bundle bundle) {
										if(code ==3){
											if(updateUrl!=null&&!TextUtils.isEmpty(updateUrl)){
												Uri uri = Uri.parse(updateUrl);
												Intent it = new Intent(Intent.ACTION_VIEW, uri);
												CYJHSdkPlatform.context.startActivity(it);
											}else {
												Toast.makeText(CYJHSdkPlatform.context, "下载地址有误", Toast.LENGTH_SHORT).show();
											}
										}
									}
								}, 1, updateMsg, "", "", "下载", true, false, false);
								if (!sdkDialog.isShowing()) {
									sdkDialog.show();
								}
							} else if (2 == updateType) {
								// force 2: the dialog's listener ignores every code, so no login
								// follows and the game gets no callback.
								CYJHDialogCommon sdkDialog = new CYJHDialogCommon(CYJHSdkPlatform.context, new CYJHSdkCallBackResultListener() {

									@Override
									public void onCallback(int code, Bundle bundle) {
									}
								}, 1, updateMsg, "", "", "关闭", false, false, true);
								if (!sdkDialog.isShowing()) {
									sdkDialog.show();
								}
							} else if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean) CYJHSPTools.get(CYJHSdkPlatform.context, "isChange", false)){
								CYPlatformSdkApi.getInstance().login(CYJHSdkPlatform.context, new CYPlatformSdkPlatLoginListener() {

									@Override
									public void onSuccess(String session,CYPlatformSdkUser userInfo) {
										loginToServer(userInfo, logintype);
									}
									@Override
									public void onFailture(int errorCode, String errorMsg) {
										if(logintype == 1){
											Bundle mBundle = new Bundle();
											mBundle.putString("errorMessage", "登录失败");
											initListener.LoginCallback(-1, mBundle);
										}else{
											Bundle mBundle = new Bundle();
											mBundle.putString("errorMessage", "切换账号失败");
											initListener.ChangeAccountCallback(-1, mBundle);
										}
									}
								});
							} else {
								loginPlatform(logintype);
							}
						} else if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean) CYJHSPTools.get(CYJHSdkPlatform.context, "isChange", false)){
							CYPlatformSdkApi.getInstance().login(CYJHSdkPlatform.context, new CYPlatformSdkPlatLoginListener() {

								@Override
								public void onSuccess(String session,CYPlatformSdkUser userInfo) {
									loginToServer(userInfo, logintype);
								}
								@Override
								public void onFailture(int errorCode, String errorMsg) {
									if(logintype == 1){
										Bundle mBundle = new Bundle();
										mBundle.putString("errorMessage", "登录失败");
										initListener.LoginCallback(-1, mBundle);
									}else{
										Bundle mBundle = new Bundle();
										mBundle.putString("errorMessage", "切换账号失败");
										initListener.ChangeAccountCallback(-1, mBundle);
									}
								}
							});
						} else {
							loginPlatform(logintype);
						}
					} else {
						// A non-1 code shows a toast and answers -1 through LoginCallback for type
						// 1 or ChangeAccountCallback otherwise.
						Toast.makeText(CYJHSdkPlatform.context, "登陆失败", Toast.LENGTH_SHORT).show();
						if(logintype == 1){
							Bundle mBundle = new Bundle();
							mBundle.putString("errorMessage", "登录失败");
							initListener.LoginCallback(-1, mBundle);
						}else{
							Bundle mBundle = new Bundle();
							mBundle.putString("errorMessage", "切换账号失败");
							initListener.ChangeAccountCallback(-1, mBundle);
						}
					}
				} catch (Exception e) {
					// Parse and decrypt failures end here and are reported like a failed server
					// check.
					e.printStackTrace();
					Toast.makeText(CYJHSdkPlatform.context, "登陆异常", Toast.LENGTH_SHORT).show();
					if(logintype == 1){
						Bundle mBundle = new Bundle();
						mBundle.putString("errorMessage", "登录失败");
						initListener.LoginCallback(-1, mBundle);
					}else{
						Bundle mBundle = new Bundle();
						mBundle.putString("errorMessage", "切换账号失败");
						initListener.ChangeAccountCallback(-1, mBundle);
					}
				}
			}

			@Override
			public void onRequestError(String errorMsg) {
				// Network errors and timeouts answer -1 through the callback matching logintype,
				// after a toast.
				Toast.makeText(CYJHSdkPlatform.context, "网络连接错误", Toast.LENGTH_SHORT).show();
				if(logintype == 1){
					Bundle mBundle = new Bundle();
					mBundle.putString("errorMessage", "登录失败");
					initListener.LoginCallback(-1, mBundle);
				}else{
					Bundle mBundle = new Bundle();
					mBundle.putString("errorMessage", "切换账号失败");
					initListener.ChangeAccountCallback(-1, mBundle);
				}
			}

			@Override
			public void onRequestTimeout(String errorMsg) {
				Toast.makeText(CYJHSdkPlatform.context, "网络连接超时", Toast.LENGTH_SHORT).show();
				if(logintype == 1){
					Bundle mBundle = new Bundle();
					mBundle.putString("errorMessage", "登录失败");
					initListener.LoginCallback(-1, mBundle);
				}else{
					Bundle mBundle = new Bundle();
					mBundle.putString("errorMessage", "切换账号失败");
					initListener.ChangeAccountCallback(-1, mBundle);
				}
			}
		});
	}
	
	/**
	 * Handles the server's reply to loginToServer: decrypt data, check _rid, and on a non-empty
	 * player_uid finish the login or switch; type 1 answers LoginCallback, any other type
	 * ChangeAccountCallback.
	 */
	protected void loginGetCallBack(String content, final int type ,String randomKey , String key){
		// With ChenYouS_L "1" and isChange false, this branch never sets ChenYouUid or
		// ChenYouSession. A verified player_uid opens the account web view, which receives
		// initListener and that uid; any other reply fails the login or switch.
		if (CYJHUserInfo.ChenYouS_L.equals("1") && !(Boolean) CYJHSPTools.get(context, "isChange", false)) {
			// Set only once a player_uid is found, so every other outcome, including exceptions
			// caught below, sends exactly one failure callback.
			boolean verified = false;
			try {
				JSONObject jsonObj = new JSONObject(content);
				int loginCode = jsonObj.optInt("code", -1111);
				if (1 == loginCode) {
					String encodedData = jsonObj.optString("data", "");
					JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, encodedData));
					if (randomKey.equals(dataObject.get("_rid"))) {
						final String backUid = dataObject.optString("player_uid","");
						// optString with a "" default never returns null, so either check alone
						// passes exactly when player_uid is non-empty.
						if(!"".equals(backUid)||!TextUtils.isEmpty(backUid)){
							verified = true;
							int result = PackageManager.PERMISSION_GRANTED;
							try {
								// Defaults to granted if the check throws, and then the web view
								// opens without a permission request.
								result= ActivityCompat.checkSelfPermission(CYJHSdkPlatform.context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (result != PackageManager.PERMISSION_GRANTED) {
								// Granting and denying both open the account web view; denial only
								// adds a long toast first.
								new CYPlatrormSdkGrantDelegate().checkPermission((Activity) CYJHSdkPlatform.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},new CYPlatrormSdkGrantDelegate.Callback() {

									@Override
									public void onGranted() {
										CYPlatformSdkShowaccountWebView loginWebView =  new CYPlatformSdkShowaccountWebView(CYJHSdkPlatform.context, CYJHSdkPlatform.initListener, CYJHSdkPlatform.configBean, true,backUid);
										loginWebView.show();
									}

									@Override
									public void onGrantDeny() {
										Toast.makeText(CYJHSdkPlatform.context, "为保证用户信息不遗忘丢失，请您开启游戏应用设置里的\"存储\"权限", Toast.LENGTH_LONG).show();
										CYPlatformSdkShowaccountWebView loginWebView =  new CYPlatformSdkShowaccountWebView(CYJHSdkPlatform.context, CYJHSdkPlatform.initListener, CYJHSdkPlatform.configBean, true,backUid);
										loginWebView.show();
									}
								});
							}
							else {
								CYPlatformSdkShowaccountWebView loginWebView =  new CYPlatformSdkShowaccountWebView(context, initListener, configBean, true,backUid);
								loginWebView.show();
							}
						}
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!verified) {
				Bundle bundle = new Bundle();
				bundle.putString("errorMessage", type == 1 ? "登录失败" : "切换账号失败");
				if (type == 1) {
					initListener.LoginCallback(-1, bundle);
				} else {
					initListener.ChangeAccountCallback(-1, bundle);
				}
			}
		}else {
			try {
				JSONObject jsonObj = new JSONObject(content);
				int loginCode = jsonObj.optInt("code", -1111);
				if (1 == loginCode) {

					String encodedData = jsonObj.optString("data", "");
					JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, encodedData));
					if (randomKey.equals(dataObject.get("_rid"))) {
						String backUid = dataObject.optString("player_uid","");
						// An empty player_uid fails with a toast and an error callback, and leaves
						// uid and session empty.
						if(!"".equals(backUid)&&!TextUtils.isEmpty(backUid)){
							// uid and session are stored before any callback, so pay and role
							// reports already work while a notice dialog is still open; every
							// successful login also starts CYJHSdkPingOnlieService.
							CYJHUserInfo.ChenYouUid = dataObject.optString("player_uid" , "");
							CYJHUserInfo.ChenYouSession = dataObject.optString("session" , "");
							context.startService(new Intent(context, CYJHSdkPingOnlieService.class));
							final Bundle loginBundle = new Bundle();
							loginBundle.putString("ChenYouPlatformUid", dataObject.optString("player_uid" , ""));
							loginBundle.putString("ChenYouPlatformSession", dataObject.optString("session" , ""));
							loginBundle.putString("ChenYouPlatformExt", dataObject.optString("ext" , ""));
							loginBundle.putString("ChenYouYouChannel", configBean.getChenYouChannel());
							int actionType = dataObject.optInt("actionType" , -1);//0: 提示信息; 1: 提示信息并可查看详情; 其它值: 直接回调
							String actionMsg = dataObject.optString("updateMsg", "");
							// actionType 0 answers success only on code 3, the single button; a
							// reply without actionType reads as -1 and answers at once.
							if (actionType ==0) {
								CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {

									@Override
									public void onCallback(int code, Bundle bundle) {
										if(code ==3){
											if(type == 1){
												initListener.LoginCallback(0 , loginBundle);
											}else {
												initListener.ChangeAccountCallback(0 , loginBundle);
											}
										}
									}
								}, 1, actionMsg, "", "", "知道了", false,false ,true);
								if (!sdkDialog.isShowing()) {
									sdkDialog.show();
								}
							}else if (1 == actionType) {

								// Read from the key updateUrl, unlike update_url in
								// getUpdateRequest.
								final String updateUrl = dataObject.optString("updateUrl","");
								CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {

									@Override
									public void onCallback(int code, Bundle bundle) {
										// Code 2 opens the details URL but sends no callback; only
										// code 1 answers success.
										if(code ==2){
											if(updateUrl!=null&&!TextUtils.isEmpty(updateUrl)){
												Uri uri = Uri.parse(updateUrl);
												Intent it = new Intent(Intent.ACTION_VIEW, uri);
												context.startActivity(it);
											}else {
												Toast.makeText(CYJHSdkPlatform.context, "详情地址有误", Toast.LENGTH_SHORT).show();
											}
										}else if (code == 1) {
											if(type == 1){
												initListener.LoginCallback(0 , loginBundle);
											}else {
												initListener.ChangeAccountCallback(0 , loginBundle);
											}
										}
									}
								}, 2 , actionMsg, "关闭", "详情", "",true, false,true);
								if (!sdkDialog.isShowing()) {
									sdkDialog.show();
								}
							}else if (type == 1) {
								initListener.LoginCallback(0 , loginBundle);
							} else {
								initListener.ChangeAccountCallback(0 , loginBundle);
							}
						}else{
							if(type == 1){
								Toast.makeText(context, "登录错误", Toast.LENGTH_SHORT).show();
								CYJHBaseCore.sendLog("登录错误");
								Bundle bundle = new Bundle();
								bundle.putString("errorMessage", "登录错误");
								initListener.LoginCallback(-1, bundle);
							}else{
								Toast.makeText(context, "切换账号错误", Toast.LENGTH_SHORT).show();
								CYJHBaseCore.sendLog("切换账号错误");
								Bundle bundle = new Bundle();
								bundle.putString("errorMessage", "切换账号错误");
								initListener.ChangeAccountCallback(-1, bundle);
							}
						}
					} else {
						// On a _rid mismatch the raw reply's msg is shown; for type 1 a reply
						// without msg makes getString throw into the catch, which reports the
						// generic failure.
						JSONObject data = new JSONObject(content);
						if(type == 1){
							Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
							CYJHBaseCore.sendLog( "登陆失败" + data.optString("msg"));
							Bundle bundle = new Bundle();
							bundle.putString("errorMessage", "登陆失败" + data.optString("msg"));
							initListener.LoginCallback(-1, bundle);
						}else{
							Toast.makeText(context, "切换账号失败", Toast.LENGTH_SHORT).show();
							CYJHBaseCore.sendLog( "切换账号失败" + data.optString("msg"));
							Bundle bundle = new Bundle();
							bundle.putString("errorMessage", "切换账号失败" + data.optString("msg"));
							initListener.ChangeAccountCallback(-1, bundle);
						}
					}
				} else {
					// A non-1 code, or a reply without "code" (read as -1111), fails the login or
					// switch.
					if(type == 1){
						Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
						CYJHBaseCore.sendLog("登陆异常");
						Bundle bundle = new Bundle();
						bundle.putString("errorMessage", "登陆异常");
						initListener.LoginCallback(-1, bundle);
					}else{
						CYJHBaseCore.sendLog("切换账号异常");
						Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putString("errorMessage", "切换账号");
						initListener.ChangeAccountCallback(-1, bundle);
					}
				}
			} catch (Exception e) {
				if(type == 1){
					Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
					CYJHBaseCore.sendLog("登陆异常");
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "登陆异常");
					initListener.LoginCallback(-1, bundle);
				}else{
					CYJHBaseCore.sendLog("切换账号异常");
					Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "切换账号");
					initListener.ChangeAccountCallback(-1, bundle);
				}
			}
		}
	}
	
	/**
	 * Runs two chained requests: the switch request sets the server flags, then the activation
	 * request stores the token and marks init done. A timeout or error on the switch request is
	 * ignored, leaving isInitSuccess false.
	 */
	final void initSendRequest() {
		this.requestManager.initSwitchRequest(CYJHSdkPlatform.context, new CYJHRequestCallBack() {

			@Override
			public void onRequestTimeout(String errorMsg) {
			}

			@Override
			public void onRequestSuccess(String content, String rid, String key) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);

					int callBackCode = jsonObject.optInt("code", -99999);
					if (1 == callBackCode) {
						String callbackData = jsonObject.optString("data");
						if (callbackData != null && !TextUtils.isEmpty(callbackData)) {
							JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, callbackData));
							System.out.println("dateObject--------------->>>>>>" + dataObject);
							// The flags change only when _rid matches, but the isChange check and
							// the activation request below run either way, using whatever flag
							// values are already stored.
							if (rid.equals(dataObject.get("_rid"))) {
								CYJHUserInfo.ChenYouS_C = dataObject.optString("s_c");
								CYJHUserInfo.ChenYouS_L = dataObject.optString("s_l");
								CYJHUserInfo.ChenYouS_P = dataObject.optString("s_p");
							}
							// If the stored isChange flag is true but the server now sends
							// ChenYouS_L "0", the flag is cleared and the process exits. On the
							// next launch initSuccess takes the initPlatform path instead of
							// CYPlatformSdkApi.
							if((Boolean) CYJHSPTools.get(CYJHSdkPlatform.context, "isChange", false)&&"0".equals(CYJHUserInfo.ChenYouS_L)){
								Toast.makeText(CYJHSdkPlatform.context, "网络错误,请重启游戏", Toast.LENGTH_SHORT).show();
								CYJHSPTools.put(CYJHSdkPlatform.context, "isChange", false);
								// The process is ended 1000 ms after the toast, and init is not
								// completed.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										CYJHToolClass.exitGameProcess((Activity) CYJHSdkPlatform.context);
									}
								}, 1000);
							}else{
								// Activation is what completes init; its failures only show a
								// toast and leave isInitSuccess false.
								requestManager.initActiveRequest(CYJHSdkPlatform.context, configBean, new CYJHRequestCallBack() {
									@Override
									public void onRequestTimeout(String errorMsg) {
										Toast.makeText(CYJHSdkPlatform.context, "网络连接超时", Toast.LENGTH_SHORT).show();
									}
									
									@Override
									public void onRequestSuccess(String content, String randomKey, String key) {
										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(content);
											
											int callBackCode = jsonObject.optInt("code", -99999);
											if (1 == callBackCode) {
												String callbackData = jsonObject.optString("data");
												if (callbackData != null && !TextUtils.isEmpty(callbackData)) {
													try {
														JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, callbackData));
														
														if (randomKey.equals(dataObject.get("_rid"))) {
															CYJHBaseCore.sendLog("激活初始化参数验证正确");
															// A missing token is stored as an empty string.
															CYJHUserInfo.ChenYouToken = dataObject.optString("token", "");
															// With a non-empty ChenYouS_C and isChange false,
															// the platform SDK is initialised here with
															// callbacks that do nothing; the isChange true case
															// was already initialised in initSuccess.
															if (!TextUtils.isEmpty(CYJHUserInfo.ChenYouS_C) &&!(Boolean) CYJHSPTools.get(CYJHSdkPlatform.context, "isChange", false)){
																CYPlatformSdkApi.getInstance().init(CYJHSdkPlatform.context,configBean.getChenyouAppKey(),new CYPlatformSdkPlatInitListener(){
																	@Override
																	public void onSuccess(Bundle result) {}
																	@Override
																	public void onFailture(String message) {}
																	@Override
																	public void loginOut(int type) {}
																});
															} 
														
															
															// Init counts as done only after a matching
															// activation reply; login and changeAccount check
															// this flag.
															CYJHSdkPlatform.this.isInitSuccess = true;
															// The app icon is uploaded until one upload succeeds
															// and stores isFirst; timeouts and errors leave the
															// flag false, so the next init tries again.
															if (!(Boolean) CYJHSPTools.get(CYJHSdkPlatform.context, "isFirst", false)) {
																requestManager.iconUpload(CYJHSdkPlatform.configBean, new CYJHRequestCallBack() {
																	@Override
																	public void onRequestTimeout(String errorMsg) {
																	}
																	@Override
																	public void onRequestSuccess(String content, String rid, String key) {
																		CYJHSPTools.put(CYJHSdkPlatform.context, "isFirst", true);
																	}
																	@Override
																	public void onRequestError(String errorMsg) {
																	}
																}, CYJHToolClass.getIconbitMap(CYJHSdkPlatform.context, CYJHSdkPlatform.context.getPackageName()));
															}
														} else {
															// A _rid mismatch only shows a toast, and init stays
															// unfinished.
															Toast.makeText(CYJHSdkPlatform.context, "网络错误", Toast.LENGTH_SHORT).show();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
												
											} 
										} catch (JSONException e1) {
											Toast.makeText(CYJHSdkPlatform.context, "网络错误", Toast.LENGTH_SHORT).show();
											e1.printStackTrace();
										}
										
										
									}

									@Override
									public void onRequestError(String errorMsg) {
										Toast.makeText(CYJHSdkPlatform.context, "网络连接错误", Toast.LENGTH_SHORT).show();
									}
								});
							}
						} 
					} 

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestError(String errorMsg) {

			}
		});

	}
	
	/**
	 * Delegates the permission check for the current Activity and passes code and Bundle through
	 * to the listener unchanged.
	 */
	@Override
	public void RequestPermissions(CYJHPermissionModel permissionModel,final CYJHSdkCallBackResultListener listener) {
		CYJHInitManager.getInstance().checkPermission(permissionModel, (Activity) context, new CYJHSdkCallBackResultListener() {

			@Override
			public void onCallback(int code, Bundle bundle) {
				listener.onCallback(code, bundle);
			}
		});
	}
	/**
	 * Sends the platform user's session, player id and ext to the server; loginGetCallBack handles
	 * the reply, and a timeout or error answers -1 with an empty Bundle through the callback
	 * matching type.
	 */
	private void loginToServer(CYPlatformSdkUser user, final int type) {

		JSONObject jsonObject = new JSONObject();
		// A JSONException is only printed, so a partly filled object is still sent.
		try {
			jsonObject.put("session",user.getSession());
			jsonObject.put("pid",user.getPlayer_id());
			jsonObject.put("ext", user.getExt());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The float view is shown before the server answers, so it appears even when this login
		// then fails.
		if("1".equals(CYJHUserInfo.ChenYouS_L)){
			CYPlatformSdkApi.getInstance().showFloatView();
		}
		requestManager.loginPlatformRequest(jsonObject.toString()  ,  new CYJHRequestCallBack() {
			@Override
			public void onRequestTimeout(String errorMsg) {
				if (type == 1) {
					initListener.LoginCallback(-1 , new Bundle());
				} else {
					initListener.ChangeAccountCallback(-1 , new Bundle());
				}
			}

			@Override
			public void onRequestSuccess(String content, String randomKey, String key) {
				loginGetCallBack(content, type ,randomKey , key);
			}

			@Override
			public void onRequestError(String errorMsg) {
				if (type == 1) {
					initListener.LoginCallback(-1 , new Bundle());
				} else {
					initListener.ChangeAccountCallback(-1 , new Bundle());
				}
			}
		}, configBean);
	}
	
	@Override
	public void loginOut(Context context) {
		// With ChenYouS_L "1" and the platform initialised, the platform logout result clears the
		// session and answers the game; otherwise that is done at once.
		if(CYJHUserInfo.ChenYouS_L.equals("1" ) && CYPlatformSdkBaseOperation.sdkapi != null){
			// Every resultCode from the platform logout clears the session and reports success
			// with code 0.
			CYPlatformSdkApi.getInstance().loginOut(context, new CYPlatformSdkPlatCommonListener() {
				
				@Override
				public void onCallBack(int resultCode, String message) {
					CYJHBaseCore.sendLog("注销账号");
					CYJHUserInfo.ChenYouUid = "";
					CYJHUserInfo.ChenYouSession = "";
					initListener.LoginOutCallback(0 , new Bundle());
				}
			});
		} else {
			CYJHBaseCore.sendLog("注销账号");
			CYJHUserInfo.ChenYouUid = "";
			CYJHUserInfo.ChenYouSession = "";
			initListener.LoginOutCallback(0 , new Bundle());
		}
	}
	/**
	 * Clears the stored uid and session with no callback and no platform call, so later pays are
	 * refused until a new login.
	 */
	@Override
	public void tgreleaseResource(Context context) {
		CYJHBaseCore.sendLog("CP自己游戏界面退出成功");
		CYJHUserInfo.ChenYouUid = "";
		CYJHUserInfo.ChenYouSession = "";
	}
}
