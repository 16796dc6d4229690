/*
 * Supplies the singleton subclass of CYJHBaseCore. getInstance lazily creates the one instance
 * under the shared static lock, and getPlatform gives init a Calrezo built from the context,
 * config bean and listener.
 */
package com.teltario.msdk;

import android.content.Context;

import com.teltario.api.sdk.Calrezo;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.model.CYJHConfigBean;

public class CYJHPlatformCore extends CYJHBaseCore {
    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private CYJHPlatformCore() {
    }

    public static CYJHPlatformCore getInstance() {
        if (null == instance) {
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (null == instance) {
                    instance = new CYJHPlatformCore();
                }
            }
        }
        return instance;
    }


    /**
     * Each call builds a new Calrezo; init calls this once per init.
     */
    @Override
    public CYJHSdkInterface getPlatform(Context context, CYJHConfigBean configBean, CYJHPlatFormCallBackListener platformInitListener) {
        return new Calrezo(context, configBean, platformInitListener);
    }
}
