/*
 * Drives PKGameSDK's init, login and pay through IPKGameCallBack, and records each reported code
 * in its own list so tests can assert exact sequences. StandInServer's settings map decides how
 * each remote answers, and setUp starts and resets it before a fresh activity is built.
 * initAndLogin waits on each callback before taking the next step, because the test only moves on
 * once a code has arrived.
 */
package com.selrivik.pksuper.protocol.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.selrivik.pksuper.protocol.request.PKPayInfo;
import com.selrivik.pksuper.protocol.response.PkUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.PkServer;
import standin.StandInServer;
import testsupport.Wait;

/**
 * PKGameSDK's failure branches, driven as the SIM layer's PengKe drives it, against the channel and
 * PK server stand-ins (its successful jobs are tested through the layers above).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PKGameSDKTest {
    /**
     * Assertions compare whole lists, so a missing callback fails a test, and so does a repeated
     * one.
     */
    private final List<Integer> init = new ArrayList<>();
    private final List<Integer> login = new ArrayList<>();
    private final List<Integer> pay = new ArrayList<>();
    /**
     * Holds the user from the latest LoginState and stays null when login fails, which the first
     * test checks.
     */
    private PkUserInfo user;
    private Activity activity;

    private final IPKGameCallBack callBack = new IPKGameCallBack() {
        @Override
        public void onInitState(int code, String msg) {
            init.add(code);
        }

        @Override
        public void LoginState(int code, PkUserInfo userInfo) {
            user = userInfo;
            login.add(code);
        }

        @Override
        public void onPayState(int code) {
            pay.add(code);
        }

        @Override
        public void onLogout(int code) {
        }
    };

    @Before
    public void setUp() {
        StandInServer.start();
        // Resetting after start clears any settings an earlier test left behind, such as an
        // "error" switch.
        StandInServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void initAndLogin() {
        PKGameSDK.getInstance().init(activity, callBack);
        Wait.until(() -> !init.isEmpty());
        PKGameSDK.getInstance().login();
        Wait.until(() -> !login.isEmpty());
    }

    @Test
    public void channelInitAndLoginErrorsGiveFailureCodes() {
        StandInServer.settings.put("kyzh.init", "error");
        PKGameSDK.getInstance().init(activity, callBack);
        Wait.until(() -> !init.isEmpty());
        assertEquals(List.of(0), init);

        // The first init failed, so init runs again on the same singleton with the channel init
        // healthy. Clearing the list first means the assertion sees only this run's code.
        init.clear();
        StandInServer.settings.remove("kyzh.init");
        StandInServer.settings.put("kyzh.login", "error");
        initAndLogin();
        // Here init code 1 means success and 0 means failure, and login failure is 1001, with no
        // user created at the PK server.
        assertEquals(List.of(1), init);
        assertEquals(List.of(1001), login);
        assertNull(user);
        assertTrue(PkServer.users.isEmpty());
    }

    @Test
    public void aPayPluginThatDoesNotLoadFailsThePay() {
        // switch_status 1 selects the switched pay plug-in, which this build does not hold.
        StandInServer.settings.put("pk.switch_status", "1");
        initAndLogin();
        // Login still succeeds with 1000; only the pay path is affected.
        assertEquals(List.of(1000), login);
        // The pay result is asserted without waiting, so the failure code 2001 must be reported
        // before pay returns, with no order reaching the server.
        PKGameSDK.getInstance().pay(activity, new PKPayInfo());
        assertEquals(List.of(2001), pay);
        assertTrue(PkServer.orders.isEmpty());
    }
}
