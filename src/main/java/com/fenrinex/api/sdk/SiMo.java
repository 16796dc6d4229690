/*
 * Connects the platform base class to the SIMGameSDK singleton. initPlatform reads the app id and
 * app key from a properties file and starts the SDK. loginPlatform and changeAccountPlatform get a
 * login token from the SDK, and loginToServer sends it to the server for checking. payPlatform
 * builds an MPayInfo from the order data and the stored token. Results go back to the game through
 * the platform callback listeners with code 0 or -1. The token and simoappid fields are only
 * filled by the login and init paths, so payment and the pay extra string depend on those having
 * run first.
 */
package com.fenrinex.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.fenrinex.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPayInfo;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SiMo extends CYJHSdkPlatform{
    /**
     * App id read from the config in initPlatform, "" when the key is missing; setPayExtraString
     * and the "appid" field of loginToServer both send this value.
     */
    private String  simoappid;
    public SiMo(Context cxt, CYJHConfigBean config, CYJHPlatFormCallBackListener icb) {
        super(cxt, config,icb);
    }
    /**
     * Set to the type given to loginPlatform.
     */
    private int loginType;
    /**
     * login_token from the latest successful login or account change; each payment sends it as its
     * access token.
     */
    private String token;
    /**
     * Copies the game's order fields and the server's order data into MPayInfo. money is parsed as
     * a float, and roleLevel and goodsNum as ints, so a missing or non-numeric value throws before
     * pay is called. order_no and ext come from the server response, where optString gives "" when
     * they are absent. The SDK result is reduced to 0 or -1 with an empty Bundle, so its bundle
     * and error text are not passed on.
     */
    @Override
    protected void payPlatform(RequestParams params, Context cxt, final HashMap<String, String> payinfos, JSONObject data) {
        MPayInfo mPayInfo = new MPayInfo();
        mPayInfo.setDmoney(Float.parseFloat(payinfos.get("money")));
        mPayInfo.setDoid(data.optString("order_no"));
        mPayInfo.setDrid(payinfos.get("roleId"));
        mPayInfo.setDrname(payinfos.get("roleName"));
        mPayInfo.setDrlevel(Integer.parseInt(payinfos.get("roleLevel")));
        mPayInfo.setDsid(payinfos.get("serverId"));
        mPayInfo.setDsname(payinfos.get("serverName"));
        mPayInfo.setProductName(payinfos.get("goodName"));
        mPayInfo.setProductNum(Integer.parseInt(payinfos.get("goodsNum")));
        mPayInfo.setProductId(payinfos.get("goodsId"));
        mPayInfo.setProductDesc(payinfos.get("goodDescribe"));
        mPayInfo.setDext(data.optString("ext"));
        mPayInfo.setAccess_token(token);
        SIMGameSDK.getInstance().pay(context, mPayInfo, new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initListener.payCallback(0, new Bundle());
            }

            @Override
            public void onFail(int i, String s) {
                initListener.payCallback(-1, new Bundle());
            }
        });
    }
    /**
     * Clears the shared uid and session before the SDK switch. After that, a failed switch leaves
     * no logged-in user, and a successful one stores the new token and checks it with the server.
     */
    @Override
    public void changeAccountPlatform(Context cxt) {
        super.changeAccountPlatform(cxt);
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSession = "";
        SIMGameSDK.getInstance().changeAccount(cxt, new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                token = bundle.getString("login_token");
                // Type 2 makes loginToServer report server failures through ChangeAccountCallback.
                loginToServer(bundle.getString("login_token"),
                        bundle.getString("appid"),
                        bundle.getString("cchid"),
                        2);
            }

            @Override
            public void onFail(int i, String s) {
                initListener.ChangeAccountCallback(-1, new Bundle());
            }
        });
    }
    /**
     * Only the createRoleInfo and enterGameView scenes reach the SDK. loginServer and
     * postRoleLevel end in an empty statement, and any other scene is ignored after super. Both
     * forwarded scenes rename the game's partName key to partyName and always send balance "0" and
     * extra "". createRoleInfo sends timeLevelUp "-1", while enterGameView sends roleLevelMTime.
     */
    @Override
    public void sendInfoAboutGame(String scene, HashMap<String, String> map) {
        super.sendInfoAboutGame(scene, map);
        if ("loginServer".equals(scene)) ;
        else if ("createRoleInfo".equals(scene)) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("roleId", map.get("roleId"));
            hashMap.put("roleName", map.get("roleName"));
            hashMap.put("roleLevel", map.get("roleLevel"));
            hashMap.put("serverId", map.get("serverId"));
            hashMap.put("serverName", map.get("serverName"));
            hashMap.put("balance", "0");
            hashMap.put("vip", map.get("vip"));
            hashMap.put("partyName", map.get("partName"));
            hashMap.put("extra", "");
            hashMap.put("timeCreate", map.get("roleCTime"));
            hashMap.put("timeLevelUp", "-1");
            SIMGameSDK.getInstance().createRoleInfo(hashMap);
        } else if ("postRoleLevel".equals(scene)) ;
        else if ("enterGameView".equals(scene)) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("roleId", map.get("roleId"));
            hashMap.put("roleName", map.get("roleName"));
            hashMap.put("roleLevel", map.get("roleLevel"));
            hashMap.put("serverId", map.get("serverId"));
            hashMap.put("serverName", map.get("serverName"));
            hashMap.put("balance", "0");
            hashMap.put("vip", map.get("vip"));
            hashMap.put("partyName", map.get("partName"));
            hashMap.put("extra", "");
            hashMap.put("timeCreate", map.get("roleCTime"));
            hashMap.put("timeLevelUp", map.get("roleLevelMTime"));
            SIMGameSDK.getInstance().enterGameInfo(hashMap);
        }
    }

    /**
     * Ignores scene and type: every call sends upgradeRoleInfo with the same key mapping that
     * enterGameView uses.
     */
    @Override
    public void sendInfoInGame(String scene, HashMap<String, String> map, int type) {
        super.sendInfoInGame(scene, map, type);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roleId", map.get("roleId"));
        hashMap.put("roleName", map.get("roleName"));
        hashMap.put("roleLevel", map.get("roleLevel"));
        hashMap.put("serverId", map.get("serverId"));
        hashMap.put("serverName", map.get("serverName"));
        hashMap.put("balance", "0");
        hashMap.put("vip", map.get("vip"));
        hashMap.put("partyName", map.get("partName"));
        hashMap.put("extra", "");
        hashMap.put("timeCreate", map.get("roleCTime"));
        hashMap.put("timeLevelUp", map.get("roleLevelMTime"));
        SIMGameSDK.getInstance().upgradeRoleInfo(hashMap);
    }
    /**
     * Each lifecycle method runs the superclass version first and then the SDK method of the same
     * name.
     */
    @Override
    public void onStart() {
        super.onStart();
        SIMGameSDK.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SIMGameSDK.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        SIMGameSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SIMGameSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        SIMGameSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SIMGameSDK.getInstance().onDestroy();
    }
    /**
     * The request and result codes are passed to the SDK unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SIMGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SIMGameSDK.getInstance().onNewIntent(intent);
    }
    @Override
    protected void setPayExtraString(Context cxt, final HashMap<String, String> payinfos) {
        // Sends {"appid":simoappid} URL-encoded, e.g. {"appid":"100"} becomes
        // %7B%22appid%22%3A%22100%22%7D. simoappid stays unset until initPlatform has run.
        JSONObject json = new JSONObject();
        try {
            json.put("appid",simoappid);
            // Logs the JSON before URL encoding.
            CYJHBaseCore.sendLog("支付拓展参数：  "+json);
            try {
                CYJHPayInfo.setPayExtString(URLEncoder.encode(json.toString(),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 初始化方法
     * 使用单建实例来实现初始化
     * ******/
    @Override
    protected void initPlatform(final CYJHPlatFormCallBackListener listener,boolean isExit) {
        Properties config = CYJHToolClass.readPropertites(context,"CalrezoJHPlatformConfigPro");
        simoappid = config.getProperty("simoappid", "");
        SIMGameSDK.getInstance().initSDK(context, config.getProperty("simo_appkey", ""), new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The back-to-login listener is only registered after a successful init. It
                // reports LoginOutCallback 0, and its onFail does nothing.
                SIMGameSDK.getInstance().setBackToLoginListener(new SIMResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // 界面需跳转到登录页面，根据实际情况处理
                        initListener.LoginOutCallback(0,new Bundle());
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
                Bundle bundle1 = new Bundle();
                // The isExit bundle entry takes its value from the inherited exit field.
                bundle1.putBoolean("isExit", exit);
                listener.InitCallback(0, bundle1);
            }

            @Override
            public void onFail(int i, String s) {
                System.out.println("code:  "+i+"  msg:  "+s);
                listener.InitCallback(-1, new Bundle());
            }
        });
    }
    /**
     * A type of 1 is the first login, and any other value is treated as an account change. On
     * success the token is stored and the type is passed on to loginToServer. On failure the type
     * selects which callback gets -1.
     */
    @Override
    protected void loginPlatform(final int type) {
        System.out.println("loginPaltformloginPaltform");
        loginType = type;
        SIMGameSDK.getInstance().login(context, new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                token = bundle.getString("login_token");
                loginToServer(bundle.getString("login_token"),
                        bundle.getString("appid"),
                        bundle.getString("cchid"),
                        type);
            }

            @Override
            public void onFail(int i, String s) {
                if (1 == type)
                    initListener.LoginCallback(-1, new Bundle());
                else
                    initListener.ChangeAccountCallback(-1, new Bundle());
            }
        });
    }
    /**
     * Only success is reported. When the SDK calls onFail, the game receives no ExitCallback.
     */
    @Override
    public void exitGame(HashMap<String, String> params, Context activity) {
        SIMGameSDK.getInstance().exit(activity, new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initListener.ExitCallback(0, new Bundle());
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }
    /**
     * Clears the shared uid and session after the base logout. Apart from the log line, nothing is
     * sent to SIMGameSDK.
     */
    @Override
    public void loginOut(Context cxt) {
        super.loginOut(cxt);
        CYJHBaseCore.sendLog("注销账号");
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSession = "";
    }

    /**
     * Forwards permission results to the SDK after the superclass has handled them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SIMGameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**向服务器发起平台登录验证请求*/
    private void loginToServer(String token,String simoappid,String cchid,final int type) {
        // The simoappid parameter hides the field. "appid" gets the field value from the config,
        // and "simoappid" gets the appid that the SDK returned. A JSONException is only printed,
        // and the request is still sent with the keys already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token",token);
            jsonObject.put("appid",this.simoappid);
            jsonObject.put("cchid",cchid);
            jsonObject.put("simoappid",simoappid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A server reply goes to loginGetCallBack along with the type and keys. Errors and
        // timeouts follow the same routing as loginPlatform's onFail: type 1 goes to
        // LoginCallback, and any other type goes to ChangeAccountCallback.
        requestManager.loginPlatformRequest( jsonObject.toString(), new CYJHRequestCallBack() {
            @Override
            public void onRequestSuccess(String content, String randomKey, String key) {
                loginGetCallBack(content,type,randomKey,key);
            }
            @Override
            public void onRequestError(String errorMsg) {
                if (1 == type)
                    initListener.LoginCallback(-1, new Bundle());//可以在这里做项目的自动重试方法
                else
                    initListener.ChangeAccountCallback(-1, new Bundle());//可以在这里做项目的自动重试方法
            }

            @Override
            public void onRequestTimeout(String timeoutMsg) {
                if (1 == type)
                    initListener.LoginCallback(-1, new Bundle());//可以在这里做项目的自动重试方法
                else
                    initListener.ChangeAccountCallback(-1, new Bundle());//可以在这里做项目的自动重试方法
            }
        }, configBean);
    }
}
