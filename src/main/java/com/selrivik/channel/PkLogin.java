/*
 * Starts the Kyzh login flow and turns its result into PKGameSDK's login state. On success the
 * flag and username become the access token and channel user id of a PKLoginInfo. On error an
 * empty PKLoginInfo is reported with a false state, and Kyzh's message is not passed on.
 */
package com.selrivik.channel;

import android.app.Activity;

import com.selrivik.pksuper.protocol.model.icallback.IPkLogin;
import com.selrivik.pksuper.protocol.request.PKLoginInfo;
import com.selrivik.pksuper.protocol.sdk.PKGameSDK;
import com.selrivik.pksuper.protocol.utils.PKLog;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;

public class PkLogin implements IPkLogin {
    private Activity mActivity;

    public PkLogin(Activity activity) {
        this.mActivity = activity;

    }

    @Override
    public void onLogin() {
        PKLog.w("pkgame", "onLogin()");
        KyzhLib.startLogin(new AccountListener() {

            @Override
            public void success(String flag, String username) {
                PKLoginInfo pkLoginInfo = new PKLoginInfo();
                // Kyzh's flag value is passed on unchanged as the access token.
                pkLoginInfo.setAccess_token(flag);
                pkLoginInfo.setChannel_user_id(username);
                pkLoginInfo.setMsg("登录成功");

                PKGameSDK.getInstance().setLoginState(mActivity,
                        true,
                        pkLoginInfo);
            }

            @Override
            public void error(String msg) {
                // The error message from Kyzh is only in msg and goes nowhere, so PKGameSDK sees a
                // failure with no details.
                PKGameSDK.getInstance().setLoginState(mActivity, false,new PKLoginInfo());
            }
        });
    }
}
