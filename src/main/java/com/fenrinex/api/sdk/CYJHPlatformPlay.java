/*
 * Reporting helper that holds the request manager, context, config and game listener, and sends
 * role-level, role-creation and enter-game events to the server. Each report posts the caller's
 * map through requestManager and handles the reply in the same way. Timeouts and errors show a
 * short toast, while a reply with code 1 has its data decrypted with the reply key. That reply is
 * logged as a success only when its _rid equals the request's random key, and any other code shows
 * the server's msg. payMapSet fills a pay map from the config and from the static login state that
 * exitGameSuccess clears.
 */
package com.fenrinex.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.teltario.http.core.CYJHRequestCallBack;
import com.fenrinex.http.core.CYJHRequestManager;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CYJHPlatformPlay {
    public CYJHRequestManager requestManager;
    public Context context;
    public CYJHConfigBean configBean;
    public CYJHPlatFormCallBackListener initListener;

    /**
     * Stores the shared objects as given; every report method uses these fields, and the context
     * is also what the toasts are shown on.
     */
    public CYJHPlatformPlay(CYJHRequestManager requestManager, Context context, CYJHConfigBean configBean, CYJHPlatFormCallBackListener initListener) {
        this.requestManager = requestManager;
        this.context = context;
        this.configBean = configBean;
        this.initListener = initListener;
        CYJHBaseCore.sendLog("调用平台初始化");
    }


    /**
     * Adds seven entries to the caller's map, replacing any with the same keys. uid and session
     * come from the static login state, so after exitGameSuccess they are empty strings until the
     * next login.
     */
    public void payMapSet(HashMap<String, String> infos, CYJHConfigBean configBean) {
        infos.put("TeltaRioVersion", configBean.getTeltaRioVersion());                //sdk 版本号
        infos.put("ChenYouGameId", configBean.getChenYouGameId());                //游戏id
        infos.put("ChenYouYouChannel", configBean.getChenYouChannel());            //渠道id
        infos.put("ChenYouYouSMChannel", configBean.getChenYouSMChannel());            //子渠道id
        infos.put("ChenYouBigAd", configBean.getChenYouBigAd());                //平台分支
        infos.put("ChenYouPlatformSession", CYJHUserInfo.ChenYouSession);
        infos.put("ChenYouPlatformUid", CYJHUserInfo.ChenYouUid);            //平台的登陆id

    }

    public void exitGameSuccess() {
        // Clearing uid and session before the callback means any pay map built afterwards carries
        // empty strings until loginSuccess sets them again.
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSession = "";
        initListener.ExitCallback(0, new Bundle());
    }


    /*
     * 选择服务器上报，此处不做处理
     * */
    public void sendGameSelectServer(HashMap<String, String> map) {


    }

    /*
     * 游戏数据 上报
     * type：上报类型
     * map：需要上报的数据
     * */
    public void sendGameReportInfo(HashMap<String, String> map, int type) {
        // type is handed to gameReportRequest unchanged; this method does not check it.
        requestManager.gameReportRequest(type, context, map, configBean, new CYJHRequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(String content, String randomKey, String key) {

                //用户角色上报数据成功，或者失败的提示，不提示不影响

                try {
                    JSONObject object = new JSONObject(content);
                    // -1111 is only the default when code is absent, so a reply without code falls
                    // into the else branch and shows msg, or an empty toast when msg is missing
                    // too.
                    if (1 == object.optInt("code", -1111)) {
                        String encodedData = object.optString("data", "");
                        String decodedData = CYJHAesUtilsTool.decrypt(key, encodedData);
                        JSONObject dataObject = new JSONObject(decodedData);
                        // get throws JSONException when the decrypted data lacks _rid, which shows
                        // the network-error toast; a mismatched _rid is ignored without any
                        // message.
                        if (randomKey.equals(dataObject.get("_rid"))) {
                            //这里指上报成功
                            CYJHBaseCore.sendLog("角色等级升级接口上报成功");
                        }
                    } else {
                        Toast.makeText(context, object.optString("msg", ""), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON, in either the reply or the decrypted data, ends here.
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

    /*
     * 角色创建数据 上报
     * map：需要上报的数据
     * */
    public void sendGameCreateRole(HashMap<String, String> map) {
        // Reply handling is the same as in sendGameReportInfo; only the request differs, and a
        // success logs the role-creation message.
        requestManager.createRoleRequest(context, map, configBean, new CYJHRequestCallBack() {

            @Override
            public void onRequestTimeout(String errorMsg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(String content, String randomKey, String key) {

                //用户角色上报数据成功，或者失败的提示，不提示不影响

                try {
                    JSONObject object = new JSONObject(content);
                    if (1 == object.optInt("code", -1111)) {
                        String encodedData = object.optString("data", "");
                        String decodedData = CYJHAesUtilsTool.decrypt(key, encodedData);
                        JSONObject dataObject = new JSONObject(decodedData);
                        if (randomKey.equals(dataObject.get("_rid"))) {
                            //这里指上报成功
                            CYJHBaseCore.sendLog("创角接口上报成功");
                        }
                    } else {
                        Toast.makeText(context, object.optString("msg", ""), Toast.LENGTH_SHORT).show();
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


    /*
     * 进入游戏数据 上报
     * map：需要上报的数据
     * */
    public void sendGameEnterGameView(HashMap<String, String> map) {
        // Reply handling is the same as in sendGameReportInfo; only the request differs, and a
        // success logs the enter-game message.
        requestManager.enterGameViewRequest(context, map, configBean, new CYJHRequestCallBack() {
            @Override
            public void onRequestTimeout(String errorMsg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onRequestSuccess(String content, String randomKey, String key) {

                //用户进入游戏上报数据成功，或者失败的提示，不提示不影响

                try {
                    JSONObject object = new JSONObject(content);
                    if (1 == object.optInt("code", -1111)) {
                        String encodedData = object.optString("data", "");
                        String decodedData = CYJHAesUtilsTool.decrypt(key, encodedData);
                        JSONObject dataObject = new JSONObject(decodedData);
                        if (randomKey.equals(dataObject.get("_rid"))) {
                            //这里指上报成功
                            CYJHBaseCore.sendLog("进入游戏接口上报成功");
                        }
                    } else {
                        Toast.makeText(context, object.optString("msg", ""), Toast.LENGTH_SHORT).show();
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
