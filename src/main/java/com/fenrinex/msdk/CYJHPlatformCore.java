/*
 * Concrete singleton that plugs a SiMo channel into the base core. getInstance creates one shared
 * object using double-checked locking on the base class's lock. getPlatform builds a new SiMo each
 * call from the context, config bean and listener that init supplies.
 */
package com.fenrinex.msdk;

import android.content.Context;

import com.fenrinex.api.sdk.SiMo;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkInterface;
import com.fenrinex.model.CYJHConfigBean;

/**
 * @Description: 针对不同的渠道还是需要基类的核心页面的 一些参数 共享
 */
public class CYJHPlatformCore extends CYJHBaseCore {

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private CYJHPlatformCore() {
    }

    public static CYJHPlatformCore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CYJHPlatformCore();
                }
            }
        }
        return instance;
    }

    @Override
    public CYJHSdkInterface getPlatform(Context context, CYJHConfigBean inBean,
                                        CYJHPlatFormCallBackListener initListener) {
        return new SiMo(context, inBean, initListener);
    }
}
