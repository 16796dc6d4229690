package com.calrezo.platformsdk.operation;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.floatview.CYPlatformSdkFloatViewManager;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkH5UpdateActivity;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkShowaccountWebView;
import com.fenrinex.api.sdk.CYJHAplication;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.teltario.listener.CYJHPlatFormCallBackListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.CyjhServer;
import standin.StandInServer;
import testsupport.Wait;

/** J12: the inner server's switch flags route the inner SDK (CYJHPlatformCore, as Calrezo calls it) to the platform SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CYJHAplication.class)
public class CYPlatformSdkSwitchTest {
    private final List<String> events = new ArrayList<>();
    private Bundle last;
    private Activity activity;
    private final CYJHPlatformCore core = CYJHPlatformCore.getInstance();

    private final CYJHPlatFormCallBackListener listener = new CYJHPlatFormCallBackListener() {
        public void InitCallback(int code, Bundle b) {
            record("init " + code, b);
        }

        public void LoginCallback(int code, Bundle b) {
            record("login " + code, b);
        }

        public void LoginOutCallback(int code, Bundle b) {
            record("logout " + code, b);
        }

        public void ExitCallback(int code, Bundle b) {
            record("exit " + code, b);
        }

        public void payCallback(int code, Bundle b) {
            record("pay " + code, b);
        }

        public void ChangeAccountCallback(int code, Bundle b) {
            record("change " + code, b);
        }
    };

    private void record(String event, Bundle b) {
        events.add(event);
        last = b;
    }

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

    /** The process-wide state as a fresh start of the game has it; preferences stay. */
    private void newProcess() throws Exception {
        SIMGameSDK.instance = null;
        CYJHBaseCore.sdkapi = null;
        CYJHUserInfo.ChenYouUid = CYJHUserInfo.ChenYouSsion = CYJHUserInfo.ChenYouToken = "";
        CYJHUserInfo.ChenYouS_C = CYJHUserInfo.ChenYouS_L = CYJHUserInfo.ChenYouS_P = "";
        CYPlatformSdkBaseOperation.sdkapi = null;
        CYPlatformSdkContactFinalString.user = null;
        CYPlatformSdkContactFinalString.isEnterGAme = false;
        Field floatManager = CYPlatformSdkFloatViewManager.class.getDeclaredField("instance");
        floatManager.setAccessible(true);
        floatManager.set(null, null);
        events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        core.init(activity, "", listener);
        Wait.until(() -> events.contains("init 0") && !CYJHUserInfo.ChenYouToken.isEmpty());
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        Wait.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static Object page(Dialog dialog) {
        WebView webView = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("content_webview", "id", dialog.getContext().getPackageName()));
        return shadowOf(webView).getJavascriptInterface("ChenYouAndroidJSBridge");
    }

    /** Login through the platform's page, as the page hands back its player. */
    private void platformLogin(String playerId, String event) {
        CYPlatformSdkLoginWebView.AndroidtoJs page = (CYPlatformSdkLoginWebView.AndroidtoJs) page(dialog(CYPlatformSdkLoginWebView.class));
        page.putUser("{\"name\":\"u" + playerId + "\",\"pwd\":\"pw\",\"player_id\":\"" + playerId + "\",\"sess\":\"ps-" + playerId + "\",\"ext\":\"\"}");
        Wait.until(() -> events.contains(event));
    }

    private static HashMap<String, String> role() {
        HashMap<String, String> map = new HashMap<>();
        map.put("serverId", "s1");
        map.put("serverName", "Zone 1");
        map.put("roleId", "r7");
        map.put("roleName", "Hero");
        map.put("roleLevel", "12");
        map.put("roleCTime", "1700000000");
        map.put("roleLevelMTime", "1700000100");
        map.put("transmigration", "0");
        map.put("vip", "3");
        return map;
    }

    @Test
    public void accountPageConfirmColseStoresIsChangeAndTheNextStartGoesThroughThePlatform() throws Exception {
        init(); // down the SIM layer; activation, with s_c set, also starts the platform SDK
        assertTrue(CYPlatformSdkBaseOperation.sdkapi != null);
        core.login(activity);
        CYPlatformSdkShowaccountWebView account = dialog(CYPlatformSdkShowaccountWebView.class);
        ((CYPlatformSdkShowaccountWebView.AndroidtoJs) page(account)).ConfirmColse();
        assertTrue((Boolean) CYJHSPTools.get(activity, "isChange", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(account.isShowing());
        assertTrue(activity.isFinishing()); // the game's process ends

        newProcess();
        init();
        assertNull(SIMGameSDK.instance); // the SIM layer is not started
        core.login(activity);
        platformLogin("501", "login 0");
        assertEquals(CYJHUserInfo.ChenYouUid, last.getString("ChenYouPlatformUid"));
        assertEquals(CYJHUserInfo.ChenYouUid, CyjhServer.inner.players.get("9001/501"));
    }

    @Test
    public void reportsPayChangeAndLogoutGoToThePlatform() throws Exception {
        CYJHSPTools.put(activity, "isChange", true); // as the account page's ConfirmColse left it
        init();
        core.login(activity);
        platformLogin("501", "login 0");
        ViewGroup floatView = (ViewGroup) floatView();
        assertTrue(floatView.isShown());

        core.sendInfoAboutGame("enterGameView", role());
        assertTrue(CYPlatformSdkContactFinalString.isEnterGAme);
        assertEquals("r7", CYPlatformSdkContactFinalString.configBean.getRoleId());

        HashMap<String, String> pay = role();
        pay.put("money", "6");
        pay.put("goodsId", "g60");
        pay.put("goodName", "60 gems");
        pay.put("goodDescribe", "60 gems");
        pay.put("gameOrder", "cp-1");
        core.pay(activity, pay);
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivityForResult() != null;
        });
        Intent cashier = shadowOf(activity).getNextStartedActivityForResult().intent;
        String order = CyjhServer.inner.orders.values().iterator().next().getString("s_order_no");
        assertEquals("https://h5.sdkhost.example/h5/pay?order=" + order, cashier.getStringExtra("url"));
        CYPlatformSdkH5UpdateActivity page = Robolectric.buildActivity(CYPlatformSdkH5UpdateActivity.class, cashier).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((CYPlatformSdkH5UpdateActivity.AndroidtoJs) shadowOf(webView).getJavascriptInterface("ChenYouAndroidJSBridge")).payResult(0);
        core.onActivityResult(1000, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("pay 0", events.get(events.size() - 1));

        Thread.sleep(1500); // the platform ignores a login within 1.5 s of the last one
        core.changeAccount(activity);
        platformLogin("502", "change 0");
        assertEquals(CyjhServer.inner.players.get("9001/502"), CYJHUserInfo.ChenYouUid);

        core.loginOut(activity);
        assertNull(CYPlatformSdkContactFinalString.user);
        assertEquals("", CYJHUserInfo.ChenYouUid);
        assertEquals("logout 0", events.get(events.size() - 1));
    }

    private static Object floatView() throws Exception {
        Field view = CYPlatformSdkFloatViewManager.class.getDeclaredField("mFloatView");
        view.setAccessible(true);
        return view.get(CYPlatformSdkFloatViewManager.getInstance(null));
    }
}
