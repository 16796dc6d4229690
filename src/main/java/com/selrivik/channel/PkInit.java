/*
 * Initialises the Kyzh SDK for the current activity with the app id, login key and pay key read
 * from the app's metadata. It then reports success or failure to PKGameSDK through setInitState.
 */
package com.selrivik.channel;

import android.app.Activity;

import com.selrivik.pksuper.protocol.model.icallback.IPkInit;
import com.selrivik.pksuper.protocol.sdk.PKGameSDK;
import com.selrivik.pksuper.protocol.utils.MateValueUtils;
import com.selrivik.pksuper.protocol.utils.PKLog;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.InitListener;

public class PkInit implements IPkInit {
    private Activity mActivity;

    public PkInit(Activity activity) {
        // The activity is kept for the init call and the metadata lookups.
        this.mActivity = activity;
    }

    @Override
    public void onInit() {
        PKLog.w("pkgame", "onInit() : " + mActivity);

// 初始化
        KyzhLib.init(mActivity, MateValueUtils.getMetaValue(mActivity, "M92HWAN_APP_ID"),
                MateValueUtils.getMetaValue(mActivity, "M92HWAN_LOGIN_KEY"), MateValueUtils.getMetaValue(mActivity, "M92HWAN_PAY_KEY"), true, true, new InitListener() {
                    @Override
                    public void success() {
                        // setInitState is the only signal PKGameSDK receives about the outcome,
                        // from whichever listener method Kyzh calls.
                        PKGameSDK.getInstance().setInitState(true, "初始化成功");
                    }

                    @Override
                    public void error() {
                        PKGameSDK.getInstance().setInitState(false, "初始化失败");
                    }
                });
    }


}
