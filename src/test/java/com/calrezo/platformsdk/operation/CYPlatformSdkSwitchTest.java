package com.calrezo.platformsdk.operation;

import static com.calrezo.platformsdk.operation.PlatformPages.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkShowaccountWebView;
import com.fenrinex.api.sdk.CYJHAplication;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.msdk.GameListener;
import com.fenrinex.toolspublic.CYJHSPTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

import standin.CyjhServer;
import standin.StandInServer;
import testsupport.Wait;

/** J12: the inner server's switch flags route the inner SDK (CYJHPlatformCore, as Calrezo calls it) to the platform SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CYJHAplication.class)
public class CYPlatformSdkSwitchTest {
    /**
     * Replaced on every fresh process; its events hold strings such as "init 0", "login 0" or
     * "change -1", and last holds the most recent result bundle.
     */
    private GameListener listener;
    private Activity activity;
    private final CYJHPlatformCore core = CYJHPlatformCore.getInstance();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        StandInServer.settings.put("s_c", "9001");
        StandInServer.settings.put("s_l", "1");
        StandInServer.settings.put("s_p", "1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        newProcess();
    }

    /** A fresh start of the game; preferences stay. */
    private void newProcess() throws Exception {
        // Static state of the inner SDK is reset first, then the platform's. Preferences such as
        // isChange are not cleared, and the first test relies on that between its two starts.
        GameListener.newProcess();
        PlatformPages.newProcess();
        listener = new GameListener();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        core.init(activity, "", listener);
        // Init counts as done only once "init 0" has arrived and the activation token is set.
        Wait.until(() -> listener.events.contains("init 0") && !CYJHUserInfo.ChenYouToken.isEmpty());
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Waits for a dialog of the requested type that is also showing, because an earlier dialog
        // can still be the latest one.
        Wait.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Login through the platform's page, as the page hands back its player. */
    private void platformLogin(String playerId, String event) {
        CYPlatformSdkLoginWebView.AndroidtoJs page = bridge(dialog(CYPlatformSdkLoginWebView.class));
        // For player id 501 this gives name u501, player_id 501 and session ps-501. The callback
        // travels through the inner SDK to the game listener, so the method waits for the given
        // event, "login 0" or "change 0".
        page.putUser("{\"name\":\"u" + playerId + "\",\"pwd\":\"pw\",\"player_id\":\"" + playerId + "\",\"sess\":\"ps-" + playerId + "\",\"ext\":\"\"}");
        Wait.until(() -> listener.events.contains(event));
    }

    private String lastEvent() {
        // Returns the newest event; it assumes at least one event has arrived.
        return listener.events.get(listener.events.size() - 1);
    }

    @Test
    public void accountPageConfirmColseStoresIsChangeAndTheNextStartGoesThroughThePlatform() throws Exception {
        init(); // down the SIM layer; activation, with s_c set, also starts the platform SDK
        assertTrue(CYPlatformSdkBaseOperation.sdkapi != null);
        core.login(activity);
        CYPlatformSdkShowaccountWebView account = dialog(CYPlatformSdkShowaccountWebView.class);
        PlatformPages.keepsToPlatformPages(account);
        ((CYPlatformSdkShowaccountWebView.AndroidtoJs) bridge(account)).ConfirmColse();
        // ConfirmColse stores isChange as true. After a second of looper time the dialog has
        // closed and the host activity is finishing.
        assertTrue((Boolean) CYJHSPTools.get(activity, "isChange", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(account.isShowing());
        assertTrue(activity.isFinishing()); // the game's process ends

        newProcess();
        init();
        assertNull(SIMGameSDK.instance); // the SIM layer is not started
        core.login(activity);
        platformLogin("501", "login 0");
        assertEquals(CYJHUserInfo.ChenYouUid, listener.last.getString("ChenYouPlatformUid"));
        assertEquals(CYJHUserInfo.ChenYouUid, CyjhServer.inner.players.get("9001/501"));
    }

    @Test
    public void reportsPayChangeAndLogoutGoToThePlatform() throws Exception {
        CYJHSPTools.put(activity, "isChange", true); // as the account page's ConfirmColse left it
        init();
        core.login(activity);
        platformLogin("501", "login 0");

        // enterGameView sets the platform's entered-game flag and copies role id r7 from
        // GameListener.role() into its config.
        core.sendInfoAboutGame("enterGameView", GameListener.role());
        assertTrue(CYPlatformSdkContactFinalString.isEnterGame);
        assertEquals("r7", CYPlatformSdkContactFinalString.configBean.getRoleId());

        core.pay(activity, GameListener.payInfo());
        // The cashier starts only after network steps, so each poll advances the looper 100 ms,
        // until an activity started for a result appears.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivityForResult() != null;
        });
        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        String order = CyjhServer.inner.orders.values().iterator().next().getString("s_order_no");
        // The cashier's address is the pay page with the inner server's order number, the only
        // order stored.
        assertEquals("https://h5.sdkhost.example/h5/pay?order=" + order, cashier.getStringExtra("url"));
        Activity page = PlatformPages.cashierPays(cashier, 0);
        // The cashier's result code 0, passed back through core, reaches the game as "pay 0".
        core.onActivityResult(1000, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("pay 0", lastEvent());

        Thread.sleep(1500); // the platform ignores a login within 1.5 s of the last one
        // Changing account logs in platform player 502, and the uid switches to the one stored for
        // "9001/502".
        core.changeAccount(activity);
        platformLogin("502", "change 0");
        assertEquals(CyjhServer.inner.players.get("9001/502"), CYJHUserInfo.ChenYouUid);

        // Logout clears both the platform's user and the inner uid, then reports "logout 0".
        core.loginOut(activity);
        assertNull(CYPlatformSdkContactFinalString.user);
        assertEquals("", CYJHUserInfo.ChenYouUid);
        assertEquals("logout 0", lastEvent());
    }

    @Test
    public void platformSwitchWithoutNetworkFailsOnChangeAccountCallback() throws Exception {
        CYJHSPTools.put(activity, "isChange", true);
        init();
        core.login(activity);
        platformLogin("501", "login 0");
        Thread.sleep(1500); // the platform ignores a login within 1.5 s of the last one
        // The network goes away after the platform login. changeAccount then fails on the change
        // callback without any page, leaving exactly three events.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        core.changeAccount(activity);
        assertEquals(List.of("init 0", "login 0", "change -1"), listener.events);
    }
}
