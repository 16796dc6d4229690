package com.selrivik.pksuper.protocol.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.selrivik.pksuper.protocol.request.PKPayInfo;
import com.selrivik.pksuper.protocol.request.PKReportRoleInfo;
import com.selrivik.pksuper.protocol.response.PkUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.PkServer;
import standin.StandInServer;
import testsupport.Wait;

/** PKGameSDK driven as the SIM layer's PengKe drives it, against the channel and PK server stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PKGameSDKTest {
    private final List<Integer> init = new ArrayList<>();
    private final List<Integer> login = new ArrayList<>();
    private final List<Integer> pay = new ArrayList<>();
    private final List<Integer> logout = new ArrayList<>();
    private PkUserInfo user;
    private Activity activity;

    private final IPKGameCallBack callBack = new IPKGameCallBack() {
        @Override
        public void onInitState(int code, String msg) {
            init.add(code);
        }

        @Override
        public void LoginState(int code, PkUserInfo message) {
            user = message;
            login.add(code);
        }

        @Override
        public void onPayState(int code) {
            pay.add(code);
        }

        @Override
        public void onLogout(int code) {
            logout.add(code);
        }
    };

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        // As PKSIMApplication forwards the application, and PengKe the activity.
        Application app = RuntimeEnvironment.getApplication();
        PKGameSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        PKGameSDK.getInstance().onAppOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PKGameSDK.getInstance().onCreate(activity);
    }

    private void initAndLogin() {
        PKGameSDK.getInstance().init(activity, callBack);
        Wait.until(() -> !init.isEmpty());
        PKGameSDK.getInstance().login();
        Wait.until(() -> !login.isEmpty());
    }

    @Test
    public void initReachesOnInitState1() {
        PKGameSDK.getInstance().init(activity, callBack);
        Wait.until(() -> !init.isEmpty());
        assertEquals(List.of(1), init);
    }

    @Test
    public void loginGivesTheUserThePkServerMade() {
        initAndLogin();
        assertEquals(List.of(1000), login);
        JSONObject made = PkServer.users.values().iterator().next();
        assertEquals(made.optString("publish_user_id"), user.getPublish_user_id());
        assertEquals(made.optString("publish_username"), user.getPublish_username());
    }

    @Test
    public void payOrdersFromPayInfoAndTheChannelAnswersUnpaid() throws Exception {
        initAndLogin();
        PKPayInfo info = new PKPayInfo();
        info.setAmount(6f);
        info.setRole_id("r7");
        info.setRole_name("Hero");
        info.setRole_level(12);
        info.setZone_id("s1");
        info.setZone_name("Zone 1");
        info.setProduct_id("6.0");
        info.setProduct_name("60 gems");
        info.setCp_order_sn("cp-1");
        PKGameSDK.getInstance().pay(activity, info);
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = PkServer.orders.values().iterator().next();
        assertEquals(6.0, order.getDouble("amount"), 0);
        assertEquals("r7", order.getJSONObject("role_info").getString("role_id"));
        assertEquals("12", order.getJSONObject("role_info").getString("role_level"));
        assertEquals(user.getPublish_user_id(), order.getString("publish_user_id"));
        assertTrue(pay.isEmpty());
    }

    @Test
    public void roleSubmitReachesPushRoleInfo() {
        PKGameSDK.getInstance().init(activity, callBack);
        Wait.until(() -> !init.isEmpty());
        PKReportRoleInfo info = new PKReportRoleInfo();
        info.setRole_id("r7");
        info.setRole_name("Hero");
        info.setRole_level("12");
        info.setZone_id("s1");
        info.setZone_name("Zone 1");
        PKGameSDK.getInstance().submitRoleInfo(activity, info);
        Wait.until(() -> ShadowLog.getLogsForTag("pkgame").stream().anyMatch(l -> "角色上传成功".equals(l.msg)));
    }

    @Test
    public void logoutGivesOnLogout3000() {
        initAndLogin();
        PKGameSDK.getInstance().onGameLogout();
        assertEquals(List.of(3000), logout);
        Wait.until(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void channelInitAndLoginErrorsGiveFailureCodes() {
        StandInServer.settings.put("kyzh.init", "error");
        PKGameSDK.getInstance().init(activity, callBack);
        Wait.until(() -> !init.isEmpty());
        assertEquals(List.of(0), init);

        StandInServer.settings.put("kyzh.init", "ok");
        StandInServer.settings.put("kyzh.login", "error");
        initAndLogin();
        assertEquals(List.of(1001), login);
        assertNull(user);
        assertTrue(PkServer.users.isEmpty());
    }

    @Test
    public void aPayPluginThatDoesNotLoadFailsThePay() {
        // switch_status 1 selects the switched pay plug-in, which this build does not hold.
        StandInServer.settings.put("pk.switch_status", "1");
        initAndLogin();
        assertEquals(List.of(1000), login);
        PKGameSDK.getInstance().pay(activity, new PKPayInfo());
        assertEquals(List.of(2001), pay);
        assertTrue(PkServer.orders.isEmpty());
    }
}
