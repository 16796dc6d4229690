package com.fenrinex.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.fenrinex.api.sdk.CYJHAplication;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.teltario.listener.CYJHPlatFormCallBackListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.CyjhServer;
import standin.PkServer;
import standin.StandInServer;
import testsupport.Phone;
import testsupport.Wait;

/** The inner SDK through CYJHPlatformCore as the outer SDK's Calrezo calls it, down the SIM and PK layers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CYJHAplication.class)
public class TmpInnerPayUrlTest {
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
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        // The process-wide state, as a fresh process starts it.
        SIMGameSDK.instance = null;
        CYJHBaseCore.sdkapi = null;
        CYJHUserInfo.ChenYouUid = CYJHUserInfo.ChenYouSsion = CYJHUserInfo.ChenYouToken = "";
        CYJHUserInfo.ChenYouS_C = CYJHUserInfo.ChenYouS_L = CYJHUserInfo.ChenYouS_P = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void grant(String permission) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private void init() {
        grant(Manifest.permission.READ_PHONE_STATE);
        core.init(activity, "", listener);
        Wait.until(() -> events.contains("init 0") && !CYJHUserInfo.ChenYouToken.isEmpty());
    }

    private void login() {
        init();
        core.login(activity);
        Wait.until(() -> events.contains("login 0"));
    }

    private Dialog dialogShown() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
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
        map.put("partName", "Guild");
        return map;
    }

    private static HashMap<String, String> payInfo() {
        HashMap<String, String> map = role();
        map.put("money", "6");
        map.put("goodsId", "g60");
        map.put("goodName", "60 gems");
        map.put("goodDescribe", "60 gems");
        map.put("goodsNum", "1");
        map.put("gameOrder", "cp-1");
        map.put("vipLevel", "3");
        return map;
    }

    @Test
    public void h5pay() throws Exception {
        StandInServer.settings.put("s_c", "9003");
        StandInServer.settings.put("s_p", "1");
        login();
        core.pay(activity, payInfo());
        Wait.until(() -> { Intent it = shadowOf(activity).peekNextStartedActivityForResult() == null ? null : shadowOf(activity).peekNextStartedActivityForResult().intent; return it != null; });
        Intent it = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("H5 " + it.getComponent() + " " + it.getStringExtra("url"));
        JSONObject order = CyjhServer.inner.orders.values().iterator().next();
        System.out.println("order " + order);
    }
}
