/*
 * Handles the server's reply to an account-and-password login. For a reply with code 1, the data
 * field is decrypted with the request key. The user name is saved in preferences, and so is the
 * SHA-1 of the password unless the masked placeholder was sent. The decrypted _rid must then match
 * the request id before core.loginSuccess is called. Every other outcome, including network
 * errors, timeouts and malformed JSON, goes through failed, which picks the login or
 * account-switch callback by type.
 */
package com.fenrinex.api.sdk;

import android.os.Bundle;

import com.teltario.http.core.CYJHRequestCallBack;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHShaEncrypt;

import org.json.JSONException;
import org.json.JSONObject;

//登录回调对象
class CYJHCoreLoginCallBack implements CYJHRequestCallBack {


    final CYJHCore core;
    private final String userName;
    private final String password;
    private final int type;

    CYJHCoreLoginCallBack(CYJHCore core, String userName, String password, int type) {
        this.core = core;
        this.userName = userName;
        this.password = password;
        this.type = type;
    }

    @Override
    public void onRequestError(String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorMsg);
        failed(bundle);
    }

    @Override
    public void onRequestTimeout(String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorMsg);
        failed(bundle);
    }

    @Override
    public void onRequestSuccess(String content, String rid, String key) {
        //登录返回结果
        try {
            JSONObject jsonObj = new JSONObject(content);
            // optInt yields 0 when code is missing or not a number, so such a reply takes the
            // refused branch.
            int loginBackCode = jsonObj.optInt("code");//解析数据格式

            if (1 == loginBackCode) {
                String accString = jsonObj.optString("data");// 解析acc
                JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(key, accString));
                CYJHSPTools.put(CYJHCore.context, "tempname", userName);//临时存登录账户
                // When the password equals the masked placeholder, the hash stored earlier is left
                // untouched rather than replaced by a hash of the mask.
                if (!"************".equals(password)) {
                    CYJHSPTools.put(CYJHCore.context, "temppsw",
                            CYJHShaEncrypt.sha1(password));//临时存登录密码的SHA1
                }

                // get throws JSONException when _rid is absent, which lands in the catch block; a
                // mismatched _rid fails with the server's msg.
                if (rid.equals(dataObject.get("_rid"))) {
                    core.loginSuccess(dataObject.optString("player_id", ""),
                            dataObject.optString("session", ""), CYJHCore.configBean, type);
                } else {
                    Bundle bundle = new Bundle();
                    // getString throws if msg is missing, which turns this case into the generic
                    // failure in the catch block.
                    bundle.putString("errorMessage", jsonObj.getString("msg"));
                    failed(bundle);
                }

            } else {
                // A refused login (wrong password, banned account) is reported with the server's msg.
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", jsonObj.optString("msg"));
                failed(bundle);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "登录失败");
                failed(bundle);
            }
        }
    }

    /** A failure is answered on the callback of the type (1 login, 2 changeAccount), as loginSuccess does. */
    private void failed(Bundle bundle) {
        if (type == 1) {
            CYJHCore.initListener.LoginCallback(-1, bundle);
        } else {
            CYJHCore.initListener.ChangeAccountCallback(-1, bundle);
        }
    }


}
