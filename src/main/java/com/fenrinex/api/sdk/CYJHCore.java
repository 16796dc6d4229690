/*
 * Platform binding that answers the game's SDK calls for a channel that has no payment of its own.
 * Login and account switch both go through loginToServer, which posts a fixed JSON body through
 * the inherited requestManager and routes the reply by type: 1 answers LoginCallback and any other
 * value answers ChangeAccountCallback. A verified login ends in loginSuccess, which stores uid and
 * session in the static CYJHUserInfo fields that payment maps read later, and starts the online
 * ping service. Init replies at once, payment only shows a toast, and the lifecycle hooks defer to
 * the base class.
 */
package com.fenrinex.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrinex.http.RequestParams;
import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPayInfo;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.msdk.CYJHSdkPingOnlieService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**********
 * 1.sdk实现平台接口联接CYSDK 和平台断通信
 *
 **********/

@SuppressWarnings({"static-access", "unused"})
public class CYJHCore extends CYJHSdkPlatform {


    // Same listener the base constructor receives, also kept here, while the callbacks below use
    // the inherited initListener.
    private CYJHPlatFormCallBackListener platFormListener;

    public CYJHCore(Context cxt, CYJHConfigBean bean, CYJHPlatFormCallBackListener initListener) {
        super(cxt, bean, initListener);

        this.platFormListener = initListener;
    }

    // type is passed through unchanged; 1 means login, and changeAccountPlatform passes 2, which
    // later selects ChangeAccountCallback.
    @Override
    protected void loginPlatform(int type) {
        //调用登录封装协议，中转登录
        loginToServer(configBean, type);
    }

    private void loginToServer(CYJHConfigBean configBean, int type) {
        // 测试用的固定登录参数
        JSONObject json = new JSONObject();
        try {
            json.put("pid", "1");
            json.put("session", "123456789");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The success path hands the raw reply, the request's random key and the decrypt key to
        // loginGetCallBack with the same type. Error and timeout both report code -1 with
        // errorMessage on the callback chosen by type, so a timeout during an account switch
        // reaches ChangeAccountCallback, not LoginCallback.
        requestManager.loginPlatformRequest(json.toString(), new CYJHRequestCallBack() {

            @Override
            public void onRequestSuccess(String content, String randomKey, String key) {
                loginGetCallBack(content, type, randomKey, key);
            }

            @Override
            public void onRequestError(String errorMsg) {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", errorMsg);
                if (type == 1) {
                    initListener.LoginCallback(-1, bundle);
                } else {
                    initListener.ChangeAccountCallback(-1, bundle);
                }

            }

            @Override
            public void onRequestTimeout(String errorMsg) {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", errorMsg);
                if (type == 1) {
                    initListener.LoginCallback(-1, bundle);
                } else {
                    initListener.ChangeAccountCallback(-1, bundle);
                }

            }
        }, configBean);
    }

    /**
     * The server verified the player: keep uid and session, start the online ping and answer the
     * game on the callback of the type (1 login, 2 changeAccount).
     */
    public void loginSuccess(String playerId, String session, CYJHConfigBean configBean, int type) {
        // These are static fields, so the session is shared across the process; payMapSet copies
        // them into pay maps and exitGameSuccess resets them to empty strings.
        CYJHUserInfo.ChenYouUid = playerId;
        CYJHUserInfo.ChenYouSession = session;
        // The ping service is started on every successful login or switch; calling startService on
        // a service that is already running does not create a second instance.
        context.startService(new Intent(context, CYJHSdkPingOnlieService.class));
        Bundle bundle = new Bundle();
        bundle.putString("ChenYouPlatformUid", playerId);
        bundle.putString("ChenYouPlatformSession", session);
        bundle.putString("ChenYouYouChannel", configBean.getChenYouChannel());
        if (type == 1) {
            initListener.LoginCallback(0, bundle);
        } else {
            initListener.ChangeAccountCallback(0, bundle);
        }
    }

    @Override
    public void changeAccountPlatform(Context context) {
        // Base handling runs first, then a login with type 2, so the result is reported on
        // ChangeAccountCallback rather than LoginCallback.
        super.changeAccountPlatform(context);

        loginPlatform(2);
    }

    @Override
    protected void payPlatform(RequestParams params, Context context, HashMap<String, String> info, JSONObject data) {
        // No payment request is sent and no pay callback fires here; the data is only logged and
        // the user is shown a long toast.
        CYJHBaseCore.sendLog("pay date:   " + data);
        Toast.makeText(context, "聚合sdk无充值，测试充值请联系技术模拟发货", Toast.LENGTH_LONG).show();

    }

    @Override
    public void exitGame(HashMap<String, String> map, Context context) {
        super.exitGame(map, context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //发送一些游戏信息
    @Override
    public void sendInfoAboutGame(String scene, HashMap<String, String> infos) {
        super.sendInfoAboutGame(scene, infos);
        // scene must not be null, because equals is called on it; the base class receives every
        // scene before these checks.
        if (scene.equals("logininterface") || scene.equals("loginServer")) {

        } else if (scene.equals("creatRoleInfo")) {

        } else if (scene.equals("postRoleLevel")) {

        } else if (scene.equals("postRoleInfo")) {

        }
    }

    @Override
    public void loginOut(Context context) {
        super.loginOut(context);
    }


    @Override
    protected void initPlatform(CYJHPlatFormCallBackListener listener, boolean exit) {

        // Init succeeds at once with code 0 and echoes the exit flag under isExit; no platform
        // call is made, so the listener gets its answer synchronously.
        Bundle b = new Bundle();
        b.putBoolean("isExit", exit);
        listener.InitCallback(0, b);
    }

    @Override
    protected void setPayExtraString(Context context, HashMap<String, String> info) {

        // The extra pay string is a fixed value; neither info nor context is read.
        CYJHPayInfo.setPayExtString("testtesttest");
        return;
    }
}
