/*
 * Abstract base for a game SDK platform that handles activation, login, account switching,
 * payment, role reporting and the exit dialog, reporting every result to one shared
 * CYJHPlatFormCallBackListener. The constructor stores the context, config bean and listener in
 * static fields and builds the request manager and CYJHPlatformPlay. initSuccess sends the
 * activation request, and only a verified activation response lets login and changeAccount
 * proceed. Login runs an update check, then the subclass's loginPlatform, whose response goes into
 * loginGetCallBack to store the uid and session in CYJHUserInfo. pay and role reports depend on
 * that uid.
 */
package com.teltario.api.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltario.dialog.CYJHDialogCommon;
import com.fenrinex.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPermissionModel;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.teltario.toolspublic.CYJHContactStringFinal;
import com.teltario.toolspublic.CYJHGrantDelegate;
import com.teltario.toolspublic.CYJHInitManager;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply four hooks. initPlatform runs at the end of initSuccess. loginPlatform runs
 * once the pre-login update check lets login continue. setPayExtraString runs before the order
 * request. payPlatform runs after the order response is verified.
 */
public abstract class CYJHSdkPlatform implements CYJHSdkInterface {

    /**
     * Built once in the constructor and also handed to platformPlay, so both send their requests
     * through the same manager.
     */
    protected CYJHRequestManager requestManager = null;
    /**
     * Static, so it is shared by every instance and the newest constructor call wins. initSuccess,
     * exitGame and RequestPermissions cast it to Activity, so it must be an Activity whenever
     * those run.
     */
    protected static Context context;
    /**
     * Static and public. Every request in this class receives this same object, and
     * sendInfoAboutGame and sendInfoInGame write the current server and role fields into it.
     */
    public static CYJHConfigBean configBean;
    public CYJHPlatformPlay platformPlay = null;
    /**
     * Static, and replaced by each constructor call. Every login, switch, pay, exit and logout
     * result is delivered here, not to the listener passed to initSuccess.
     */
    protected static CYJHPlatFormCallBackListener initListener;
    /**
     * Holds only the dialog for update type 0 in getUpdateRequest; the other dialogs live in local
     * variables.
     */
    private CYJHDialogCommon sdkDialog;
    /**
     * Set in initSuccess from the isExit property and passed on to initPlatform.
     */
    public boolean exit = false;
    /**
     * Becomes true only in initSendRequest, after the activation response's _rid matches. Nothing
     * here sets it back to false, and while it is false login and changeAccount fail at once.
     */
    private boolean isInitSuccess=false;
    private int count=0;
    /**
     * 构造函数，初始化平台
     *
     * @param cxt
     */
	public CYJHSdkPlatform(Context cxt, CYJHConfigBean bean, CYJHPlatFormCallBackListener initListener) {
        // Writing the static fields here means a second platform instance redirects callbacks and
        // context for the first one as well.
        context=cxt;
        this.initListener = initListener;
		configBean = bean;
		// bean is dereferenced here, before anything else uses it, so a null bean fails the
		// constructor with a NullPointerException.
		CYJHBaseCore.sendLog("调用 初始化打印的信息sdk版本  "+configBean.getTeltaRioVersion()+"  平台ID  "+configBean.getChenYouChannel()+"  游戏id  "+configBean.getChenYouGameId()+"  广告大渠道ＩＤ：　"+configBean.getChenYouBigAd());
		requestManager=new CYJHRequestManager(context);
		// platformPlay gets the same request manager, context, bean and listener as this class.
		platformPlay = new CYJHPlatformPlay(requestManager,cxt, configBean,initListener);
    }


    /**
     * sdk平台初始化成功
     *
     * @param listener
     */
    @Override
    public void initSuccess(CYJHPlatFormCallBackListener listener) {
        // The isExit flag comes from the ChenyouJHPlatformConfigPro properties read through
        // CYJHToolClass.
        Properties platformInfo = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro");

        // Only the exact string "0" gives false, and that includes the default when the key is
        // absent. For example, "1", "false" or "" all set exit to true.
        String isexit = platformInfo.getProperty("isExit", "0");
        if ("0".equals(isexit)) {
            exit = false;
        } else {
            exit = true;
        }
        // Starts as granted, so if checkSelfPermission throws, the exception is printed and
        // activation goes ahead as if the permission were held.
        int result = PackageManager.PERMISSION_GRANTED;
        try {
            result = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the permission is granted, activation starts now. Otherwise CYJHInitManager prompts
        // for it, and CYJHSdkPlatformInitListener starts activation only if that prompt reports
        // code 0.
        if (result == PackageManager.PERMISSION_GRANTED) {
            initSendRequest();
        } else {
            CYJHPermissionModel model = new CYJHPermissionModel();
            model.setPermissions(Manifest.permission.READ_PHONE_STATE);
            model.setPermissionsName("设备信息");
            // The cast throws ClassCastException if the stored context is not an Activity.
            CYJHInitManager.getInstance().checkPermission(model,(Activity)context,new CYJHSdkPlatformInitListener(this));
        }

        // Runs right away on every path, before the activation response arrives and before any
        // permission prompt is answered, so isInitSuccess may still be false inside initPlatform.
        initPlatform(listener, exit);
    }

    /**
     * 登陆
     *
     * @param context
     */
    @Override
    public void login(Context context) {
        CYJHBaseCore.sendLog("登陆");
        // Until activation has been verified, login fails at once with an empty bundle and no
        // network call.
        if(!isInitSuccess){
            initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, new Bundle());
        }else{
        // Clearing uid and session before the update check means pay and role reports treat the
        // user as logged out until loginGetCallBack stores new values.
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSession = "";
            // singleLogin makes getUpdateRequest and loginGetCallBack report through LoginCallback
            // rather than ChangeAccountCallback.
            getUpdateRequest(CYJHContactStringFinal.singleLogin);
        }
    }

    /**
     * 切换用户登陆
     *
     * @param context
     */
    @Override
    public void changeAccount(Context context) {
        CYJHBaseCore.sendLog("切换账号");
        if(!isInitSuccess){
            initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, new Bundle());
        }else{
            // A switch needs a current uid. A null or empty uid fails with an error message and
            // leaves the stored state unchanged.
            if (CYJHUserInfo.ChenYouUid == null || "".equals(CYJHUserInfo.ChenYouUid)) {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "切换账号失败,当前无账号登录");
                initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
            } else {
                // The old uid and session are cleared before the hook runs, so the user counts as
                // logged out even if the switch never completes.
                CYJHUserInfo.ChenYouUid = "";
                CYJHUserInfo.ChenYouSession = "";
                changeAccountPlatform(context);
            }
        }

    }

    /**
     * 切换平台用户登陆
     *
     * @param context
     */
    public void changeAccountPlatform(Context context) {
        // The base version only logs. Unless a subclass overrides it, a switch ends here and
        // ChangeAccountCallback is never called.
        CYJHBaseCore.sendLog("多平台切换账号");
    }

    /**
     * 支付请求
     *
     * @param context 上下文
     * @param infos   支付信息：游戏传递过来的信息
     */
    @Override
    public void pay(final Context context, final HashMap<String, String> infos) {
        // Only an empty uid blocks payment, while the role reports also treat "0" as no user. A
        // uid of "0" therefore passes this check.
        if ("".equals(CYJHUserInfo.ChenYouUid)) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "未登录");
            initListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
        } else {
            // The same infos map goes to payMapSet, is logged, goes to setPayExtraString and is
            // then sent. Entries added by an earlier step are therefore part of the request.
            platformPlay.payMapSet(infos, configBean);
            CYJHBaseCore.sendLog("payInfo:  " + infos);
            setPayExtraString(context,infos);
            requestManager.payPlatformRequest(configBean, infos, new CYJHRequestCallBack() {
                @Override
                public void onRequestSuccess(final String content, String randomKey, String key) {
                	    try {
							final JSONObject jsonObj = new JSONObject(content);
                                // optInt returns 0 when code is missing or not a number, which
                                // takes the failure branch.
                                int payCode =jsonObj.optInt("code");
                                    if (1 == payCode) {
										// The data field is decrypted with the key delivered
										// alongside this response. The decrypted object must echo
										// the request's randomKey in _rid.
										JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key,jsonObj.optString("data")));
                                        			// The match is a String equals, so a numeric _rid
                                        			// never matches. A missing _rid makes get throw,
                                        			// which lands in the catch with the generic payment
                                        			// failure.
                                        			if(randomKey.equals(dataObject.get("_rid"))){
														// payPlatform receives a fresh, empty RequestParams
														// together with the decrypted payload.
														payPlatform(new RequestParams(),context,infos,dataObject);
                                                     }else{
														Bundle bundle = new Bundle();
														bundle.putString("errorMessage", jsonObj.getString("msg"));
														initListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
													}
                                    } else {
                                        // getString throws if msg is absent, and that falls
                                        // through to the catch block's generic failure.
                                        CYJHBaseCore.sendLog(jsonObj.getString("msg") + "\n");
                                        Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("errorMessage", jsonObj.getString("msg"));
                                        initListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                                    }
								} catch (Exception e) {
                                    Toast.makeText(context,"支付失败", Toast.LENGTH_SHORT).show();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("errorMessage", "支付失败");
                                    initListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
								}
                        }
                @Override
                public void onRequestError(String errorMsg) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", errorMsg);
                    initListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                }
                @Override
                public void onRequestTimeout(String errorMsg) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", errorMsg);
                    initListener.payCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                }
            });
        }
    }

    /**
     * 设置实名认证
     *
     * @param context
     * @param infos
     */
    @Override
    public void RealName(Context context, HashMap<String, String> infos, ConfigResultCallBackListener resultListener) {
        // Only logs; resultListener is never called.
        CYJHBaseCore.sendLog("实名验证接口");
    }

    /**
     * 退出游戏
     *
     * @param map
     * @param context
     */
    @Override
    public void exitGame(HashMap<String, String> map, final Context context) {
        // The map argument is not read.
        CYJHBaseCore.sendLog("退出游戏");
        final Activity activity = (Activity) context;
        // The dialog is built and shown on the UI thread of the Activity cast from context.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                    @Override
                    public void onCallback(int code, Bundle bundle) {
                        // Code 2 reports ExitCallback failure, code 1 hands off to
                        // platformPlay.exitGameSuccess, and any other code does nothing.
                        if (code == 2) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("errorMessage", "退出取消");
                            initListener.ExitCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                        } else if (code == 1) {
                            platformPlay.exitGameSuccess();
                        }
                    }
                }, 2, "是否退出游戏", "确定", "取消", "", true, true, true);
                if (!(sdkDialog.isShowing())) {
                    sdkDialog.show();
                }
            }
        });
    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onStart() {
        CYJHBaseCore.sendLog("onStart");

    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onRestart() {
        CYJHBaseCore.sendLog("onRestart");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are only logged here and are not forwarded to CYJHInitManager.
        CYJHBaseCore.sendLog("onRequestPermissionsResult");
    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onResume() {
        CYJHBaseCore.sendLog("onResume");
        // The only lifecycle hook here that does more than log: it also forwards to
        // CYJHGrantDelegate.
        CYJHGrantDelegate.onResume();
    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onPause() {
        CYJHBaseCore.sendLog("onPause");

    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onStop() {
        CYJHBaseCore.sendLog("onStop");

    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onDestroy() {
        CYJHBaseCore.sendLog("onDestroy");
    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CYJHBaseCore.sendLog("onActivityResult");
    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onNewIntent(Intent intent) {
        CYJHBaseCore.sendLog("onNewIntent");
    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        CYJHBaseCore.sendLog("onWindowFocusChanged");
    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CYJHBaseCore.sendLog("onConfigurationChanged");
    }


    /**
     * 上报角色信息：选服、创建角色和进入游戏时调用
     *
     * @param scene 调用接口时输入的标识：loginServer选择服、createRoleInfo创建角色、enterGameView进入游戏
     * @param infos     角色信息
     */
    @Override
    public void sendInfoAboutGame(String scene, HashMap<String, String> infos) {
        // infos must not be null, because these log lines read it before any checks.
        CYJHBaseCore.sendLog("sendInfoAboutGame：" + scene);
        CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));

        // Defaults for keys missing from infos. For example, infos {roleId:"42"} gives serverId
        // "1", serverName "", roleId "42", roleLevel "1", vip "0" and both times "0".
        String serverId="1";
        String serverName="";
        String roleId="1";
        String roleName="";
        String roleLevel="1";
        String transmigration="0";
        String roleCTime="0";
        String roleLevelMTime="0";
        String vip="0";
        // Only null counts as missing, so an empty string replaces the default as it is.
        if (infos.get("serverId") == null) {
            CYJHBaseCore.sendLog( "serverid为空");
        } else {
            serverId=infos.get("serverId");
        }
        if (infos.get("serverName") == null) {
            CYJHBaseCore.sendLog("serverName为空");
        } else {
            serverName=infos.get("serverName");
        }
        if (infos.get("roleId") == null) {
            CYJHBaseCore.sendLog("roleId为空");
        } else {
            roleId=infos.get("roleId");
        }
        if (infos.get("roleName") == null) {
            CYJHBaseCore.sendLog("roleName为空");
        } else {
            roleName=infos.get("roleName");
        }
        if (infos.get("roleLevel") == null) {
            CYJHBaseCore.sendLog("roleLevel为空");
        } else {
            roleLevel=infos.get("roleLevel");
        }
        if (infos.get("roleCTime") == null) {
            CYJHBaseCore.sendLog("roleCTime为空");
        } else {
            roleCTime=infos.get("roleCTime");
        }
        if (infos.get("roleLevelMTime") == null) {
            CYJHBaseCore.sendLog( "roleLevelMTime为空");
        } else {
            roleLevelMTime=infos.get("roleLevelMTime");
        }
        if (infos.get("transmigration") == null) {
            CYJHBaseCore.sendLog(  "transmigration为空");
        } else {
            transmigration=infos.get("transmigration");
        }
        if (infos.get("vip") == null) {
            CYJHBaseCore.sendLog( "vip为空");
        } else {
            vip=infos.get("vip");
        }
        // The bean is updated before the uid check, so these role values stay in configBean even
        // when no report is sent.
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
        // Each report is sent only when the uid is neither "0" nor "". An unknown scene
        // updates the bean but sends nothing.
        if ("loginServer".equals(scene)) {
            if (!"0".equals(CYJHUserInfo.ChenYouUid) && !"".equals(CYJHUserInfo.ChenYouUid)) {
                this.platformPlay.sendGameSelectServer(infos);
            }
        } else if ("createRoleInfo".equals(scene)) {
            if (!"0".equals(CYJHUserInfo.ChenYouUid) && !"".equals(CYJHUserInfo.ChenYouUid)) {
                this.platformPlay.sendGameCreateRole(infos);

            }
        } else if ("enterGameView".equals(scene)) {
            if (!"0".equals(CYJHUserInfo.ChenYouUid) && !"".equals(CYJHUserInfo.ChenYouUid)) {
                this.platformPlay.sendGameEnterGameView(infos);
            }
        }

    }

    /**
     * 请注意该方法不用关注
     */
    @Override
    public void sendInfoInGame(String scene, HashMap<String, String> infos, int type) {
        // Applies the same defaults and bean updates as sendInfoAboutGame, but the scene is only
        // logged. type is forwarded to sendGameReportInfo.
        CYJHBaseCore.sendLog("sendInfoAboutGame：" + scene);
        CYJHBaseCore.sendLog("sendInfoAboutGameserverId：" + infos.get("serverId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameserverName：" + infos.get("serverName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleId：" + infos.get("roleId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleName：" + infos.get("roleName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel：" + infos.get("roleLevel"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime：" + infos.get("roleCTime"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime：" + infos.get("roleLevelMTime"));
        String serverId="1";
        String serverName="";
        String roleId="1";
        String roleName="";
        String roleLevel="1";
        String transmigration="0";
        String roleCTime="0";
        String roleLevelMTime="0";
        String vip="0";
        if (infos.get("serverId") == null) {
            CYJHBaseCore.sendLog( "serverid为空");
        } else {
            serverId=infos.get("serverId");
        }
        if (infos.get("serverName") == null) {
            CYJHBaseCore.sendLog("serverName为空");
        } else {
            serverName=infos.get("serverName");
        }
        if (infos.get("roleId") == null) {
            CYJHBaseCore.sendLog("roleId为空");
        } else {
            roleId=infos.get("roleId");
        }
        if (infos.get("roleName") == null) {
            CYJHBaseCore.sendLog("roleName为空");
        } else {
            roleName=infos.get("roleName");
        }
        if (infos.get("roleLevel") == null) {
            CYJHBaseCore.sendLog("roleLevel为空");
        } else {
            roleLevel=infos.get("roleLevel");
        }
        if (infos.get("roleCTime") == null) {
            CYJHBaseCore.sendLog("roleCTime为空");
        } else {
            roleCTime=infos.get("roleCTime");
        }
        if (infos.get("roleLevelMTime") == null) {
            CYJHBaseCore.sendLog( "roleLevelMTime为空");
        } else {
            roleLevelMTime=infos.get("roleLevelMTime");
        }
        if (infos.get("transmigration") == null) {
            CYJHBaseCore.sendLog(  "transmigration为空");
        } else {
            transmigration=infos.get("transmigration");
        }
        if (infos.get("vip") == null) {
            CYJHBaseCore.sendLog( "vip为空");
        } else {
            vip=infos.get("vip");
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
        // Same rule as the scene reports: nothing is sent while the uid is "0" or "".
        if (!"0".equals(CYJHUserInfo.ChenYouUid) && !"".equals(CYJHUserInfo.ChenYouUid)) {
            this.platformPlay.sendGameReportInfo(infos, type);
        }
    }


    /**
     * 登录前的更新检查请求
     */
    public void getUpdateRequest(final int loginType) {
        // Update check before login. loginType 1 reports through LoginCallback; any other value
        // reports through ChangeAccountCallback.
        requestManager.initUpdateRequest(context, configBean, new CYJHRequestCallBack() {
            @Override
            public void onRequestSuccess(String content, String randomKey, String key) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing code becomes -99999, which takes the failure branch.
                    int callBackCode = jsonObject.optInt("code", -99999);
                    if (1 == callBackCode) {
                        CYJHBaseCore.sendLog("登陆前参数验证正确");
                        String encodedData = jsonObject.optString("data", "");
                        // Empty data means there is no update notice, and login goes straight to
                        // the subclass.
                        if (encodedData == null || TextUtils.isEmpty(encodedData)) {
                            loginPlatform(loginType);
                        } else {
                            String decodedData=CYJHAesUtilsTool.decrypt(key, encodedData);
                            JSONObject dataObject = new JSONObject(decodedData);
                            final String updateUrl = dataObject.optString("update_url", "");
                            String updateMsg = dataObject.optString("update_msg", "");
                            // force chooses the branch. 0 shows a two-button dialog. 1 shows a
                            // one-button dialog that only opens the URL. 2 shows a dialog whose
                            // callback ignores every code. Any other value continues to login; for
                            // example, force 3 calls loginPlatform directly.
                            int updateType = dataObject.optInt("force", 0);
                            if (updateType == 0) {
                                // Stored in the field, and replaced by each later type-0 check.
                                sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                    @Override
                                    public void onCallback(int code, Bundle bundle) {
                                        // Code 2 opens the URL and code 1 continues to
                                        // loginPlatform. If the URL is empty, only a toast appears
                                        // and no login callback is sent.
                                        if (code == 2) {
                                            try {
                                                if (updateUrl != null && !TextUtils.isEmpty(updateUrl)) {
                                                    Uri uri = Uri.parse(updateUrl);
                                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                    context.startActivity(it);
                                                } else {
                                                    Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                if (loginType == CYJHContactStringFinal.singleLogin) {
                                                    Bundle bundle2 = new Bundle();
                                                    bundle2.putString("errorMessage", "登录失败");
                                                    initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                                                } else {
                                                    Bundle bundle2 = new Bundle();
                                                    bundle2.putString("errorMessage", "切换账号失败");
                                                    initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                                                }
                                            }
                                        } else if (code == 1) {
                                            loginPlatform(loginType);
                                        }
                                    }
                                }, 2, updateMsg, "关闭", "下载", "", true, false, true);
                                if (!(sdkDialog.isShowing())) {
                                    sdkDialog.show();
                                }
                            } else if (1 == updateType) {

                                // A local dialog that hides the field. Its callback never reaches
                                // loginPlatform, so from this branch the flow ends at the
                                // download.
                                final CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                    @Override
                                    public void onCallback(int code, Bundle bundle) {
                                        if (code == 3) {
                                            if (updateUrl != null && !TextUtils.isEmpty(updateUrl)) {
                                                Uri uri = Uri.parse(updateUrl);
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                context.startActivity(it);
                                            } else {
                                                Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, 1, updateMsg, "", "", "下载", true, false, false);
                                if (!(sdkDialog.isShowing())) {
                                    sdkDialog.show();
                                }
                            } else if (2 == updateType) {
                                // Every code is ignored, so once this dialog is shown, no login or
                                // switch callback follows.
                                final CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                    @Override
                                    public void onCallback(int code, Bundle bundle) {
                                    }
                                }, 1, updateMsg, "", "", "关闭", false, false, true);
                                if (!(sdkDialog.isShowing())) {
                                    sdkDialog.show();
                                }
                            } else {
                                loginPlatform(loginType);
                            }
                        }
                    } else {
                        // The server answered with a code other than 1, so a toast is shown and
                        // failure is reported through the callback that matches loginType.
                        Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
                        if (loginType == CYJHContactStringFinal.singleLogin) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("errorMessage", "登录失败");
                            initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                        } else {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("errorMessage", "切换账号失败");
                            initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                        }
                    }
                } catch (Exception e) {
                    // JSON or decryption errors in any branch above end here as a login or switch
                    // failure.
                    Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                    if (loginType == CYJHContactStringFinal.singleLogin) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("errorMessage", "登录失败");
                        initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("errorMessage", "切换账号失败");
                        initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                    }
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                // Both transport failures show a toast and report failure through the callback
                // that matches loginType.
                Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                if (loginType == CYJHContactStringFinal.singleLogin) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("errorMessage", "登录失败");
                    initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("errorMessage", "切换账号失败");
                    initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                }
            }

            @Override
            public void onRequestTimeout(String errorMsg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
                if (loginType == CYJHContactStringFinal.singleLogin) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("errorMessage", "登录失败");
                    initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("errorMessage", "切换账号失败");
                    initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle2);
                }
            }
        });
    }


    @Override
    public void loginOut(Context context) {
        CYJHBaseCore.sendLog("注销账号");
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSession = "";
        initListener.LoginOutCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, new Bundle());
    }

    @Override
    public void tgreleaseResource(Context context) {
        // Clears the same state as loginOut but calls no listener.
        CYJHBaseCore.sendLog("CP自己游戏界面退出成功");
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSession = "";
    }

    /**
     * Handles the login response; type 1 means login and reports through LoginCallback. Any other
     * type is an account switch and reports success and failure through ChangeAccountCallback.
     */
    protected void loginGetCallBack(String content,final int type,String randomKey,String key) {
        try {
			final JSONObject jsonObj = new JSONObject(content);
                // A missing code becomes -1111, which takes the failure branch at the end.
                int loginCode = jsonObj.optInt("code", -1111);
                if (1 == loginCode) {
                    String encodedData=jsonObj.optString("data","");
					// Decrypted with the response key. The result must carry _rid equal to
					// randomKey, or the server message branch runs.
					final JSONObject dataObject =new JSONObject(CYJHAesUtilsTool.decrypt(key, encodedData));
                    if(randomKey.equals(dataObject.get("_rid"))){
                        String backUid=dataObject.optString("player_uid", "");
                        // An empty player_uid fails even though the response was verified.
                        if ("".equals(backUid) || TextUtils.isEmpty(backUid)) {
                            if (type == CYJHContactStringFinal.singleLogin) {
                                Toast.makeText(context, "登录错误", Toast.LENGTH_SHORT).show();
                                CYJHBaseCore.sendLog("登录错误");
                                Bundle bundle = new Bundle();
                                bundle.putString("errorMessage", "登录错误");
                                initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                            } else {
                                Toast.makeText(context, "切换账号错误", Toast.LENGTH_SHORT).show();
                                CYJHBaseCore.sendLog("切换账号错误");
                                Bundle bundle = new Bundle();
                                bundle.putString("errorMessage", "切换账号错误");
                                initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                            }
                        } else {
                            // uid and session are stored before any dialog appears, so pay and
                            // role reports work even while the success callback is still waiting
                            // on a dialog.
                            CYJHUserInfo.ChenYouUid = dataObject.optString("player_uid", "");
                            CYJHUserInfo.ChenYouSession = dataObject.optString("session", "");
                            // The bundle handed to the game carries the uid, session, ext and the
                            // bean's channel.
                            final Bundle loginBundle = new Bundle();
                            loginBundle.putString("ChenYouPlatformUid", dataObject.optString("player_uid", ""));
                            loginBundle.putString("ChenYouPlatformSession", dataObject.optString("session", ""));
                            loginBundle.putString("ChenYouPlatformExt", dataObject.optString("ext", ""));
                            loginBundle.putString("ChenYouYouChannel", configBean.getChenYouChannel());
                            // A missing actionType gives -1, which falls to the else branch and
                            // reports success at once.
                            int actionType = dataObject.optInt("actionType", -1);
                            String actionMsg = dataObject.optString("updateMsg", "");
                         // For actionType 0, success is delivered only when the dialog reports
                         // code 3; any other code leaves the game without a callback.
                         if(actionType==0){//提示操作
                             final CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                 @Override
                                 public void onCallback(int code, Bundle bundle) {
                                     if (code == 3) {
                                         if (type == CYJHContactStringFinal.singleLogin) {
                                             initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, loginBundle);
                                         } else {
                                             initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, loginBundle);
                                         }
                                     }
                                 }
                             }, 1, actionMsg, "", "", "知道了", false, false, true);
                             if (!(sdkDialog.isShowing())) {
                                 sdkDialog.show();
                             }
                         }else if(1==actionType){//跳转操作
                             // For actionType 1, code 2 opens the URL without a result callback,
                             // and code 1 delivers success.
                             final String updateUrl=dataObject.optString("updateUrl", "");
                             final CYJHDialogCommon sdkDialog= new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                                 @Override
                                 public void onCallback(int code, Bundle bundle) {
                                     if (code==2) {
                                        if ((updateUrl!=null&&!TextUtils.isEmpty(updateUrl))) {
                                             Uri uri = Uri.parse(updateUrl);
                                             Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                             context.startActivity(it);
                                         }else{
                                             Toast.makeText(context, "详情地址有误", Toast.LENGTH_SHORT).show();
                                         }
                                     }else if (code==1) {
                                         if (type == CYJHContactStringFinal.singleLogin) {
                                             initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, loginBundle);
                                         } else {
                                             initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, loginBundle);
                                         }
                                     }
                                 }
                             }, 2, actionMsg, "关闭", "详情", "", true, false, true);
                             if (!(sdkDialog.isShowing())) {
                                 sdkDialog.show();
                             }

                         }else{
                             if (type == CYJHContactStringFinal.singleLogin) {
                                 initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, loginBundle);
                             } else {
                                 initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, loginBundle);
                             }
                         }
                        }
						  }else{
                        // The response is parsed again to read msg. getString throws if msg is
                        // missing, which sends the login case to the catch block.
                        JSONObject data =new JSONObject(content);
                        if (type == CYJHContactStringFinal.singleLogin) {
                            Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
                            CYJHBaseCore.sendLog("登陆失败" + data.optString("msg"));
                            Bundle bundle = new Bundle();
                            bundle.putString("errorMessage", "登陆失败" + data.optString("msg"));
                            initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                        } else {
                            Toast.makeText(context, "切换账号失败", Toast.LENGTH_SHORT).show();
                            CYJHBaseCore.sendLog("切换账号失败" + data.optString("msg"));
                            Bundle bundle = new Bundle();
                            bundle.putString("errorMessage", "切换账号失败" + data.optString("msg"));
                            initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                        }
						  }
                } else {
                    // A code other than 1 ends with a fixed exception message rather than the
                    // server's msg.
                    if (type == CYJHContactStringFinal.singleLogin) {
                        Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                        CYJHBaseCore.sendLog("登陆异常");
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", "登陆异常");
                        initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                    } else {
                        CYJHBaseCore.sendLog("切换账号异常");
                        Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", "切换账号");
                        initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                    }
                }
			} catch (Exception e1) {
                // Any parse or decryption exception ends as a failure on the callback that matches
                // type.
                if (type == CYJHContactStringFinal.singleLogin) {
                    Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                    CYJHBaseCore.sendLog("登陆异常");
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", "登陆异常");
                    initListener.LoginCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                } else {
                    CYJHBaseCore.sendLog("切换账号异常");
                    Toast.makeText(context, "切换账号异常", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", "切换账号");
                    initListener.ChangeAccountCallback(CYJHContactStringFinal.PLATFORM_FAIL, bundle);
                }
			}
    }

    /**
     * Called only after the order response's code is 1 and its decrypted _rid has matched.
     */
    protected abstract void payPlatform(RequestParams params, Context context, HashMap<String, String> payInfo, JSONObject data);

    /**
     * Called with the same map that is then sent in the order request.
     */
    protected abstract void setPayExtraString(Context context, HashMap<String, String> infos);

    /**
     * Called from getUpdateRequest once the update check lets login continue. type is passed
     * through unchanged for loginGetCallBack.
     */
    protected abstract void loginPlatform(int type);

    /**
     * Called at the end of initSuccess, with exit taken from the isExit property.
     */
    protected abstract void initPlatform(CYJHPlatFormCallBackListener listener,boolean exit);

    /**
     * 初始化平台成功调用平台接口发生激活/初始化请求
     */
    final void initSendRequest() {
        // Called from initSuccess when the permission is already held, or from
        // CYJHSdkPlatformInitListener after the prompt. On timeout or error only a toast appears:
        // isInitSuccess stays false and the game gets no callback.
        requestManager.initActiveRequest(context, configBean, new CYJHRequestCallBack() {
            @Override
            public void onRequestTimeout(String errorMsg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(String content, String randomKey, String key) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int callBackCode=jsonObject.optInt("code", -99999);
                        // A code other than 1, or empty data, ends silently with initialization
                        // still incomplete.
                        if ( 1 ==callBackCode ) {
                            String  callbackData=jsonObject.optString("data");
                            if(callbackData!=null&&!TextUtils.isEmpty(callbackData)){
								try {
                                    JSONObject dataObject=new JSONObject(CYJHAesUtilsTool.decrypt(key, callbackData));
									// Only a matching _rid stores the token and opens the way for
									// login and changeAccount.
									if (randomKey.equals(dataObject.get("_rid"))) {
                                        CYJHBaseCore.sendLog("激活初始化参数验证正确");
                                        CYJHUserInfo.ChenYouToken = dataObject.optString("token", "");
                                        isInitSuccess = true;
                                        // The stored isFirst flag defaults to false when absent.
                                        // The icon upload runs until a success sets it true.
                                        if (!(Boolean) CYJHSPTools.get(context, "isFirst", false)) {
                                            // The upload's result is not reported to the game; it
                                            // only affects the stored isFirst flag.
                                            requestManager.iconUpload(configBean, new CYJHRequestCallBack() {

                                                @Override
                                                public void onRequestTimeout(String errorMsg) {
                                                }

                                                @Override
                                                public void onRequestSuccess(String content, String rid, String key) {
                                                    CYJHSPTools.put(context, "isFirst", true);
                                                }

                                                @Override
                                                public void onRequestError(String errorMsg) {

                                                }
                                            }, CYJHToolClass.getIconbitMap(context, context.getPackageName()));
                                        }
									}else{
                                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
									}
 
								} catch (JSONException e) {
									 e.printStackTrace();
 								}
                            }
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

    @Override
    public void RequestPermissions(CYJHPermissionModel permissionModel,final CYJHSdkCallBackResultListener listener) {
        CYJHInitManager.getInstance().checkPermission(permissionModel,(Activity)context,new CYJHSdkCallBackResultListener() {
            @Override
            public void onCallback(int code, Bundle bundle) {
                listener.onCallback(code, bundle);
            }
        });
    }
}
