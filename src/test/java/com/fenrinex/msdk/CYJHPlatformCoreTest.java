package com.fenrinex.msdk;

import static com.fenrinex.msdk.GameListener.payInfo;
import static com.fenrinex.msdk.GameListener.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenrinex.api.sdk.CYJHAplication;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.toolspublic.CYJHGrantDelegate;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.toolspublic.CYJHSPTools;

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
import java.util.List;

import standin.CyjhServer;
import standin.PkServer;
import standin.StandInServer;
import testsupport.Phone;
import testsupport.Wait;

/** The inner SDK through CYJHPlatformCore as the outer SDK's Calrezo calls it, down the SIM and PK layers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CYJHAplication.class)
public class CYJHPlatformCoreTest {
    private final GameListener listener = new GameListener();
    /**
     * Shares the listener's list, so the assertions read events directly.
     */
    private final List<String> events = listener.events;
    private Activity activity;
    private final CYJHPlatformCore core = CYJHPlatformCore.getInstance();

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        GameListener.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void grant(String permission) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private void init() {
        grant(Manifest.permission.READ_PHONE_STATE);
        core.init(activity, "", listener);
        activated();
    }

    /** Activation ends with the icon upload: nothing of it is left in flight for the next test. */
    private void activated() {
        // Both conditions are needed: "init 0" can arrive before the flag is set.
        Wait.until(() -> events.contains("init 0") && (Boolean) CYJHSPTools.get(activity, "isFirst", false));
    }

    private void login() {
        init();
        core.login(activity);
        Wait.until(() -> events.contains("login 0"));
    }

    private Dialog dialogShown() {
        // Waits for a showing dialog, because dialogs open from other threads after a step.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initAsksPhoneStateThroughTheGrantActivityThenActivatesAndUploadsTheIcon() {
        // Phone state is not granted, so init starts CYJHGrantActivity; Phone.follow builds it and
        // answerPermissions grants the request.
        core.init(activity, "", listener);
        Activity grant = Phone.follow();
        assertEquals(com.fenrinex.ui.view.CYJHGrantActivity.class, grant.getClass());
        Phone.answerPermissions(grant, true);
        activated();
        // The init bundle has isExit false, the server knows the token, and the server's icon
        // count under 3201 is above zero.
        assertFalse(listener.last.getBoolean("isExit"));
        assertTrue(CyjhServer.inner.tokens.containsKey(CYJHUserInfo.ChenYouToken));
        assertTrue(CyjhServer.inner.icons.get("3201") > 0);
    }

    @Test
    public void loginVerifiesTheChannelUserAtTheServer() {
        login();
        // The session handed to the game maps at the server to a uid. That uid equals the one in
        // the bundle and the one the SDK keeps, and exactly one player is stored.
        String uid = CyjhServer.inner.sessions.get(listener.last.getString("ChenYouPlatformSession"));
        assertEquals(uid, listener.last.getString("ChenYouPlatformUid"));
        assertEquals(uid, CYJHUserInfo.ChenYouUid);
        assertEquals("9002", listener.last.getString("ChenYouYouChannel"));
        assertEquals(1, CyjhServer.inner.players.size());
    }

    @Test
    public void loginNoticeWithActionType1ShowsCloseAndDetailAndCloseCompletesLogin() {
        // actionType 1 makes login show the notice text ("maintenance notice") with close and
        // detail buttons.
        StandInServer.settings.put("actionType", "1");
        StandInServer.settings.put("updateMsg", "维护公告");
        init();
        core.login(activity);
        Dialog notice = dialogShown();
        assertEquals(List.of("维护公告", "[关闭]", "[详情]"), Phone.texts(notice.getWindow().getDecorView()));
        Phone.tap(notice, "关闭");
        // Closing the notice completes the login, so "login 0" is the last event.
        assertEquals("login 0", events.get(events.size() - 1));
    }

    @Test
    public void optionalUpdateDownloadOpensTheUrlAndCloseGoesOnToLogin() {
        // force 0 makes the update optional. Download opens the address with ACTION_VIEW and does
        // not finish the login; a second login and close do finish it.
        StandInServer.settings.put("force", "0");
        StandInServer.settings.put("update_url", "https://h5.sdkhost.example/update");
        init();
        core.login(activity);
        Phone.tap(dialogShown(), "下载");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://h5.sdkhost.example/update", view.getDataString());
        assertFalse(events.contains("login 0"));

        core.login(activity);
        Phone.tap(dialogShown(), "关闭");
        Wait.until(() -> events.contains("login 0"));
    }

    @Test
    public void loginBeforeActivationAndPayBeforeLoginAnswerMinusOne() {
        grant(Manifest.permission.READ_PHONE_STATE);
        core.init(activity, "", listener);
        core.login(activity);
        // Login before activation fails at once, with no wait needed.
        assertEquals(List.of("login -1"), events);

        core.pay(activity, payInfo());
        // Pay before login fails as the second event, with the message "not logged in".
        // activated() then lets activation finish before the test ends.
        assertEquals("pay -1", events.get(1));
        assertEquals("未登录", listener.last.getString("errorMessage"));
        activated();
    }

    @Test
    public void repliesWithAnotherRidFailLoginAndPay() {
        // A reply addressed to another rid fails the login and leaves the uid empty; the same
        // setting on makeOrder then fails the pay.
        StandInServer.settings.put("rid.login", "someone-else");
        init();
        core.login(activity);
        Wait.until(() -> events.contains("login -1"));
        assertEquals("", CYJHUserInfo.ChenYouUid);

        StandInServer.settings.remove("rid.login");
        StandInServer.settings.put("rid.makeOrder", "someone-else");
        core.login(activity);
        Wait.until(() -> events.contains("login 0"));
        core.pay(activity, payInfo());
        Wait.until(() -> events.contains("pay -1"));
        assertEquals("ok", listener.last.getString("errorMessage"));
    }

    @Test
    public void serverCodeOtherThan1FailsLoginAndPay() {
        // A code of 0 from the update step fails login with "login failed". The same on makeOrder
        // fails pay with "server refused" and stores no order.
        StandInServer.settings.put("code.update", "0");
        init();
        core.login(activity);
        Wait.until(() -> events.contains("login -1"));
        assertEquals("登录失败", listener.last.getString("errorMessage"));

        StandInServer.settings.remove("code.update");
        StandInServer.settings.put("code.makeOrder", "0");
        core.login(activity);
        Wait.until(() -> events.contains("login 0"));
        core.pay(activity, payInfo());
        Wait.until(() -> events.contains("pay -1"));
        assertEquals("服务器拒绝", listener.last.getString("errorMessage"));
        assertTrue(CyjhServer.inner.orders.isEmpty());
    }

    @Test
    public void changeAccountLogsTheChannelOutThroughTheSimLayer() {
        login();
        // Changing account logs the channel out through the SIM layer, gives "logout 0" and
        // empties the uid.
        core.changeAccount(activity);
        Wait.until(() -> events.contains("logout 0"));
        assertEquals("", CYJHUserInfo.ChenYouUid);
    }

    @Test
    public void switchRefusedByTheServerAnswersOnChangeAccountCallback() {
        login();
        core.changeAccount(activity); // the channel logs out first
        Wait.until(() -> events.contains("logout 0"));
        core.login(activity);
        // An earlier "login 0" is already in the list, so this waits for one as the newest event.
        Wait.until(() -> "login 0".equals(events.get(events.size() - 1)));
        StandInServer.settings.put("code.login", "0");
        // The count before the call lets the assertion read exactly the first new event.
        int seen = events.size();
        core.changeAccount(activity); // the channel's user again, now refused by the server
        Wait.until(() -> events.size() > seen);
        assertEquals("change -1", events.get(seen));
    }

    @Test
    public void loginRefusedWhileTheServerSwitchesToThePlatformFails() {
        // With s_l set, a login refused by the server still ends in "login -1".
        StandInServer.settings.put("s_l", "1");
        StandInServer.settings.put("code.login", "0");
        init();
        core.login(activity);
        Wait.until(() -> events.contains("login -1"));
    }

    @Test
    public void testFlagSendsRequestsToTheDebugHost() {
        init();
        com.fenrinex.api.sdk.CYJHSdkPlatform.configBean.setIsTest(1); // as isTest=1 in the config
        core.login(activity);
        Wait.until(() -> events.size() > 1); // no debug host is served here
        // The log line shows the update request going to the debug host instead of the usual one.
        assertTrue(ShadowLog.getLogsForTag("chenyou_m_log").stream()
                .anyMatch(l -> l.msg.endsWith("http://debug-api.sdk-vendor.example:8443/android/usdk/update")));
    }

    @Test
    public void aDelegateAnswersDenyWhileOneOfItsPermissionsStaysDenied() {
        List<String> answers = new ArrayList<>();
        CYJHGrantDelegate delegate = new CYJHGrantDelegate();
        CYJHGrantDelegate.Callback callback = new CYJHGrantDelegate.Callback() {
            public void onGranted() {
                answers.add("granted");
            }

            public void onGrantDeny() {
                answers.add("denied");
            }
        };
        // One delegate gets two requests with one callback; Phone.follow takes the two grant
        // activities in the order they were started.
        delegate.checkPermission(activity, Manifest.permission.CAMERA, "相机", callback);
        delegate.checkPermission(activity, Manifest.permission.RECORD_AUDIO, "麦克风", callback);
        Activity camera = Phone.follow();
        Activity audio = Phone.follow();
        // The camera is denied and its notice is closed, then audio is granted, but the callback
        // hears a single "denied".
        Phone.answerPermissions(camera, false);
        Phone.tap(dialogShown(), "关闭");
        Phone.answerPermissions(audio, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("denied"), answers);
    }

    @Test
    public void aDeviceIdRefusedDespiteThePhoneStateGrantStillLetsThePlayerIn() {
        // Android 10 and later refuse the device id to an ordinary app that holds READ_PHONE_STATE.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // The login still succeeds even though the device id is refused.
        login();
    }

    @Test
    public void payMakesTheOrderThenTheChannelPayAnswersUnpaid() throws Exception {
        login();
        core.pay(activity, payInfo());
        // The PK server's order list fills after the inner server's order, which holds amount 600
        // and the player's uid.
        Wait.until(() -> !PkServer.orders.isEmpty());
        JSONObject order = CyjhServer.inner.orders.values().iterator().next();
        assertEquals(600, order.getInt("amount"));
        assertEquals(CYJHUserInfo.ChenYouUid, order.getString("player_uid"));
        // The channel pay shows the toast "payment failed", and no "pay 0" arrives.
        Wait.until(() -> Phone.toasted("支付失败"));
        assertFalse(events.contains("pay 0"));
    }

    @Test
    public void roleReportsReachTheServerAndTheChannel() throws Exception {
        login();
        core.sendInfoAboutGame("createRoleInfo", role());
        core.sendInfoInGame("levelUp", role(), 2);
        // Roles are keyed as uid/server/role; the wait needs the newest report to be gameReport,
        // whose action is the 2 passed to sendInfoInGame.
        String key = CYJHUserInfo.ChenYouUid + "/s1/r7";
        Wait.until(() -> CyjhServer.inner.roles.containsKey(key) && "gameReport".equals(CyjhServer.inner.roles.get(key).optString("report")));
        assertEquals(2, CyjhServer.inner.roles.get(key).getInt("action"));
        // The PK layer logs "role upload successful" under pkgame.
        Wait.until(() -> ShadowLog.getLogsForTag("pkgame").stream().anyMatch(l -> "角色上传成功".equals(l.msg)));
    }

    @Test
    public void deniedPermissionShowsSettingsNoticeAndResumeAfterSettingsGrants() {
        init();
        List<Integer> codes = new ArrayList<>();
        CYJHPermissionModel model = new CYJHPermissionModel();
        model.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        model.setPermissionsName("存储");
        core.RequestPermissions(model, (code, b) -> codes.add(code));
        // Storage is denied, and the notice's "go to settings" opens the app details settings; the
        // callback gets nothing yet.
        Phone.answerPermissions(Phone.follow(), false);
        Phone.tap(dialogShown(), "去设置");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(codes.isEmpty());

        // Once the grant is given and onResume runs, the request is checked again and the callback
        // receives 0.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows it in the settings page
        core.onResume();
        Wait.until(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
    }

    @Test
    public void lifecycleReachesTheChannel() {
        init();
        // Logs are cleared so that only the lifecycle calls are counted; each call logs its name
        // under pkgame in call order.
        ShadowLog.clear();
        core.onStart();
        core.onRestart();
        core.onResume();
        core.onPause();
        core.onStop();
        core.onNewIntent(new Intent());
        core.onActivityResult(1, Activity.RESULT_OK, null);
        core.onDestroy();
        List<String> seen = new ArrayList<>();
        ShadowLog.getLogsForTag("pkgame").forEach(l -> seen.add(l.msg.trim()));
        assertEquals(List.of("onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent", "onActivityResult", "onDestroy"), seen);
    }

    @Test
    public void theLoggedInPlayerIsPingedAfterFiveMinutes() {
        login();
        // Login starts CYJHSdkPingOnlieService. The service is created, and five minutes of looper
        // time later the logged-in uid has a ping at the server.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CYJHSdkPingOnlieService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CYJHSdkPingOnlieService.class, started).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Wait.until(() -> CyjhServer.inner.pings.containsKey(CYJHUserInfo.ChenYouUid));
    }
}
