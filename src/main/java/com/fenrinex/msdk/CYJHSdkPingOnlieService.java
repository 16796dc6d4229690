/*
 * Service that reports online status every five minutes. onCreate loads the config bean from the
 * properties file, refreshes it through CYJHConfig, and schedules mTasks on a Handler. Each run
 * reschedules itself and then calls pingOnline with the bean. onDestroy removes the pending task,
 * which ends the loop; since onBind returns null, the service can only be started, not bound.
 */
package com.fenrinex.msdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.teltario.http.core.CYJHRequestCallBack;
import com.fenrinex.http.core.CYJHRequestManager;
import com.teltario.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfig;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.toolspublic.CYJHToolClass;

public class CYJHSdkPingOnlieService extends Service {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Created during construction, so it uses the Looper of the thread that builds the service.
     */
    private Handler objHandler = new Handler();
    private CYJHRequestManager requestManager;
    private CYJHConfigBean inBean;

    @Override
    public void onCreate() {
        requestManager = new CYJHRequestManager(getApplicationContext());
        inBean = CYJHConfigBean.inflateBean(getApplicationContext(),
                CYJHToolClass.readPropertites(getApplicationContext(), "CalrezoJHPlatformConfigPro"));
        new CYJHConfig(getApplicationContext(), new ConfigResultCallBackListener() {

            @Override
            public void onSuccess(Bundle bundle) {
                inBean.setTeltaRioVersion(bundle.getString("TeltaRioVersion"));
                inBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
                inBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
                inBean.setChenYouSMChannel(bundle.getString("ChenYouYouSMChannel"));
                inBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
                inBean.setChenYouGameVersion(bundle.getString("ChenYouGameVersion"));
                inBean.setUniqueid(bundle.getString("ChenYouUniqueid"));
                // This domain is built from the game id in the bundle; a missing id turns into the
                // text null through string concatenation.
                inBean.setDomainName("https://" + bundle.getString("ChenYouGameId") + ".ping-vendor.example");
            }

            @Override
            public void onFailture(String error) {
                CYJHBaseCore.sendLog("游戏配置参数不存在！请检查配置!");
            }
        });
        System.out.println("开启服务");
        // mTasks is a field initialized at construction, before onCreate, so it is non-null here;
        // the first ping comes 300000 ms (5 minutes) after creation.
        objHandler.postDelayed(mTasks, 5 * 60 * 1000);

        super.onCreate();
    }

    // 每五分钟上报一次在线状态
    private Runnable mTasks = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the request keeps the five-minute cycle going even if pingOnline
            // never calls back.
            objHandler.postDelayed(mTasks, 5 * 60 * 1000);
            // All three outcomes are ignored, so a failed ping is neither retried nor logged.
            requestManager.pingOnline(getApplicationContext(), new CYJHRequestCallBack() {
                @Override
                public void onRequestSuccess(String content, String randomKey, String key) {
                }

                @Override
                public void onRequestError(String errorMsg) {
                }

                @Override
                public void onRequestTimeout(String errorMsg) {
                }
            }, inBean);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Without this the self-rescheduling task would keep firing after the service is
        // destroyed.
        objHandler.removeCallbacks(mTasks);
        System.out.println("onDestroyonDestroyonDestroy");
        super.onDestroy();
    }

}
