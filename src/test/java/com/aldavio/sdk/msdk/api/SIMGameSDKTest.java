/*
 * Drives SIMGameSDK from init through login, account switches, pay and role reports, against the
 * local servers that StandInServer starts. It checks what reaches PkServer, the toasts, the
 * listeners and the log under the pkgame tag. Each test starts from a fresh SIMGameSDK and a reset
 * server, with init already answered successfully.
 */
package com.aldavio.sdk.msdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import standin.PkServer;
import standin.StandInServer;
import testsupport.Wait;

/**
 * SIMGameSDK called as the inner SDK's SiMo calls it, down through PengKe, PKGameSDK and the
 * channel stand-in: the cases the inner SDK's tests do not reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PKSIMApplication.class)
public class SIMGameSDKTest {
    private Activity activity;
    /**
     * Registered in init's success, before any test runs; it records each request to go back to
     * login.
     */
    private final Answer backToLogin = new Answer();

    /** What a listener was answered. */
    private static class Answer implements SIMResultListener {
        Bundle bundle;
        boolean failed;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void onFail(int errorCode, String message) {
            failed = true;
        }

        boolean answered() {
            return bundle != null || failed;
        }
    }

    @Before
    public void initAsSiMoDoes() {
        StandInServer.start();
        // Clears the settings and recorded orders left by the previous test.
        StandInServer.reset();
        // Dropping the singleton makes each test run initSDK from scratch.
        SIMGameSDK.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the back-to-login listener inside init's success, then records the answer.
        final Answer init = new Answer() {
            @Override
            public void onSuccess(Bundle bundle) {
                SIMGameSDK.getInstance().setBackToLoginListener(backToLogin);
                super.onSuccess(bundle);
            }
        };
        SIMGameSDK.getInstance().initSDK(activity, "5101key", init);
        // Init answers asynchronously through network replies, so the test polls until it does.
        Wait.until(init::answered);
        assertFalse(init.failed);
    }

    private void login() {
        Answer login = new Answer();
        SIMGameSDK.getInstance().login(activity, login);
        Wait.until(login::answered);
        assertFalse(login.failed);
    }

    /**
     * Cast so the test can read the PK user that PengKe keeps after login.
     */
    private PengKe platform() {
        return (PengKe) SIMGameSDK.getInstance().getPlatform(null, null, null);
    }

    @Test
    public void changeAccountLogsOutAtTheChannelThenTheNextOneLogsInAgain() {
        login();

        Answer first = new Answer();
        SIMGameSDK.getInstance().changeAccount(activity, first);
        // Running the main looper's queued work is enough here, because the logout completes
        // without waiting on the network.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(backToLogin.bundle);
        // The first switch only logs out: its own listener stays unanswered, and the game is sent
        // back to login.
        assertFalse(first.answered());

        Answer second = new Answer();
        SIMGameSDK.getInstance().changeAccount(activity, second);
        // The second switch logs in again and answers with the PK user's cp_user_token as
        // login_token.
        Wait.until(second::answered);
        assertEquals(platform().pkUserInfo.getCp_user_token(), second.bundle.getString("login_token"));

        // The switch after that logs out at the channel again, rather than reusing that user.
        backToLogin.bundle = null;
        Answer third = new Answer();
        SIMGameSDK.getInstance().changeAccount(activity, third);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(backToLogin.bundle);
        assertFalse(third.answered());
    }

    @Test
    public void aChannelInitFailureFailsTheInit() {
        // This server setting makes the channel's init fail.
        StandInServer.settings.put("kyzh.init", "error");
        // Reset again so that initSDK runs under the new setting.
        SIMGameSDK.instance = null;
        Answer init = new Answer();
        SIMGameSDK.getInstance().initSDK(activity, "5101key", init);
        Wait.until(init::answered);
        assertTrue(init.failed);
    }

    @Test
    public void payMakesThePkOrderUnderTheGamesOrderId() throws Exception {
        login();
        MPayInfo pay = new MPayInfo();
        pay.setDmoney(6f);
        pay.setDoid("CP-ORDER-1");
        pay.setDrid("7");
        pay.setDrname("hero");
        pay.setDrlevel(3);
        pay.setDsid("s1");
        pay.setDsname("server 1");
        pay.setProductName("60 gems");
        Answer answer = new Answer();

        SIMGameSDK.getInstance().pay(activity, pay, answer);
        // The order reaches PkServer through a background request, so the test polls for it.
        Wait.until(() -> !PkServer.orders.isEmpty());

        JSONObject order = PkServer.orders.values().iterator().next();
        // The PK order carries the game's order id as order_info, Dmoney 6 as amount 6.0, and Drid
        // "7" as role_info.role_id.
        assertEquals("CP-ORDER-1", order.getString("order_info"));
        assertEquals(6.0, order.getDouble("amount"), 0);
        assertEquals("7", order.getJSONObject("role_info").getString("role_id"));
        // The channel's pay answers unpaid, and nothing reports paid.
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(answer.bundle);
    }

    @Test
    public void aRoleReportWithRoleIdZeroIsNotSentToTheChannel() {
        HashMap<String, String> role = new HashMap<>();
        role.put("roleId", "0");
        role.put("roleName", "hero");
        role.put("serverId", "s1");
        // A role id of "0" is dropped before it reaches the channel, so no success line appears
        // after the queued work runs.
        SIMGameSDK.getInstance().enterGameInfo(role);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(channelLogged("角色上传成功"));

        // The same map with role id "7", sent through createRoleInfo, does reach the channel.
        role.put("roleId", "7");
        SIMGameSDK.getInstance().createRoleInfo(role);
        Wait.until(() -> channelLogged("角色上传成功"));
    }

    /**
     * Looks for an exact match of the whole message among the entries logged under pkgame.
     */
    private static boolean channelLogged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pkgame")) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
