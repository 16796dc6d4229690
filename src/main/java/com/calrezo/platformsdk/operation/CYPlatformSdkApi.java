/*
 * Concrete singleton entry point: getInstance creates the one shared object, and getPlatform
 * supplies the CYPlatformSdkOperatClass that the inherited init stores as the forwarding target.
 */
package com.calrezo.platformsdk.operation;

import android.content.Context;

import com.calrezo.platformsdk.interfaces.CYPlatformSdkInterface;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;

public class CYPlatformSdkApi extends CYPlatformSdkBaseOperation {
    private CYPlatformSdkApi() {
    }

    /**
     * Checks instance before taking the lock and again inside it, so concurrent first calls build
     * only one object.
     */
    public static CYPlatformSdkApi getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) instance = new CYPlatformSdkApi();
            }
        }
        return instance;
    }

    @Override
    public CYPlatformSdkInterface getPlatform(Context context, CYPlatformSdkConfigBean config) {
        return new CYPlatformSdkOperatClass(context, config);
    }
}
