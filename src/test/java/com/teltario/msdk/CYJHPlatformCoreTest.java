/*
 * Runs the outer SDK's public calls end to end from the game's MainActivity under Robolectric,
 * with StandInServer answering for both the outer and inner servers. The game shows each callback
 * as a toast, so most assertions read the toast log through Phone and heard(). Server effects are
 * checked in CyjhServer's outer and inner maps. setUp clears both layers' static state before each
 * test; start() and login() then bring the app to an activated or a logged-in point. Keys put into
 * StandInServer.settings before a step make a server answer with a chosen code or payload.
 */
package com.teltario.msdk;

import static com.fenrinex.msdk.GameListener.payInfo;
import static com.fenrinex.msdk.GameListener.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.aldavio.sdk.msdk.PermissonActivity;
import com.aldavio.sdk.msdk.api.PKSIMApplication;
import com.calbera.jhsdk.cy.APPAplication;
import com.calbera.jhsdk.cy.MainActivity;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.msdk.GameListener;
import com.teltario.dialog.CYJHSplashWelcomePage;
import com.teltario.model.CYJHUserInfo;
import com.teltario.toolspublic.CYJHGrantDelegate;
import com.teltario.ui.view.CYJHGrantActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.CyjhServer;
import standin.StandInServer;
import testsupport.Phone;
import testsupport.Wait;

/** The outer SDK as the game calls it from the app's main activity, down every layer to the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CYJHPlatformCoreTest {
    /**
     * Fetched once per test instance, so each test relies on setUp clearing the static state
     * behind it.
     */
    private final CYJHPlatformCore core = CYJHPlatformCore.getInstance();
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        // The process-wide state, as a fresh process starts it.
        GameListener.newProcess();
        // newProcess clears the inner layer's classes under com.fenrinex. These lines do the same
        // for the outer layer's own CYJHBaseCore and CYJHUserInfo under com.teltario.
        CYJHBaseCore.sdkapi = null;
        CYJHUserInfo.ChenYouUid = CYJHUserInfo.ChenYouSession = CYJHUserInfo.ChenYouToken = "";
    }

    private static void grant(String permission) {
        // Must run before the activity is built so that the permission is already held when the
        // SDK starts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** The game's main activity, started with the phone-state permission already given. */
    private void start() {
        grant(Manifest.permission.READ_PHONE_STATE);
        // setup() takes the activity through create, start and resume before the waits begin.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        activated();
    }

    /** Both SDK layers activated and an icon upload answered (the layers share the isFirst flag). */
    private void activated() {
        // Tokens are checked in both packages' CYJHUserInfo because each layer activates on its
        // own. isFirst is read with a default of false, so the wait ends only once the flag has
        // been written.
        Wait.until(() -> Phone.toasted("InitCallback 0") && !CYJHUserInfo.ChenYouToken.isEmpty()
                && !com.fenrinex.model.CYJHUserInfo.ChenYouToken.isEmpty()
                && (Boolean) com.fenrinex.toolspublic.CYJHSPTools.get(game, "isFirst", false));
    }

    private void login() {
        start();
        core.login(game);
        Wait.until(() -> Phone.toasted("LoginCallback 0"));
    }

    /** The last callback the game heard, as its screen shows it. */
    private static String heard() {
        // Keeps the last matching toast, so later non-callback toasts such as "支付失败" do not hide
        // it. "payCallback -1 Bundle[...]" matches through the optional minus sign. Returns null
        // when no callback toast has shown.
        String last = null;
        for (String toast : Phone.toasts()) {
            if (toast.matches("^[A-Za-z]+Callback -?\\d+ .*")) {
                last = toast;
            }
        }
        return last;
    }

    @Test
    public void theLauncherAsksForAgreementThenTheMainActivityStartsTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // The configured Application must be both the game's APPAplication and the SDK's
        // PKSIMApplication at once.
        assertTrue(app instanceof APPAplication && app instanceof PKSIMApplication);
        Activity launcher = Phone.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(PermissonActivity.class, launcher.getClass());
        // Tapping the agree button lets the launcher start MainActivity, which follow() then
        // opens.
        Phone.tap(Phone.dialog(), "同意");

        Activity main = Phone.follow();
        assertEquals(MainActivity.class, main.getClass());
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The splash page sits as the decor view's topmost child right after start; once init has
        // answered and a second has passed, it must be gone.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof CYJHSplashWelcomePage);
        // Grants each permission page the SDK opens, in turn, until no started activity is
        // waiting.
        for (Activity grant; (grant = Phone.follow()) != null; ) {
            Phone.answerPermissions(grant, true);
        }
        Wait.until(() -> Phone.toasted("InitCallback 0 Bundle[{isExit=false}]"));
        // Advances the main looper's clock one second so that work posted with a delay up to then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof CYJHSplashWelcomePage);
    }

    @Test
    public void activationGetsATokenAndUploadsTheIconOnlyTheFirstTime() {
        start();
        assertTrue(CyjhServer.outer.tokens.containsKey(CYJHUserInfo.ChenYouToken));
        // Waits for the first activation's upload, recorded under key 3101.
        Wait.until(() -> CyjhServer.outer.icons.containsKey("3101"));

        // Clearing the upload record and the token, then building a second MainActivity, repeats
        // activation. isFirst is already stored in preferences, so a new token must come back but
        // no icon upload.
        CyjhServer.outer.icons.clear();
        String first = CYJHUserInfo.ChenYouToken;
        CYJHUserInfo.ChenYouToken = "";
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> !CYJHUserInfo.ChenYouToken.isEmpty());
        assertNotEquals(first, CYJHUserInfo.ChenYouToken);
        assertTrue(CyjhServer.outer.icons.isEmpty());
    }

    @Test
    public void loginVerifiesTheInnerPlayerAtTheOuterServer() {
        login();
        // The outer server maps the session it issued to a uid, and that uid must be what the
        // outer layer kept.
        String uid = CyjhServer.outer.sessions.get(CYJHUserInfo.ChenYouSession);
        assertEquals(uid, CYJHUserInfo.ChenYouUid);
        assertTrue(heard().contains("ChenYouPlatformUid=" + uid));
        // The player key is "9001/" followed by the inner layer's uid, which shows the inner
        // player was reported upward.
        assertTrue(CyjhServer.outer.players.containsKey("9001/" + com.fenrinex.model.CYJHUserInfo.ChenYouUid));
    }

    @Test
    public void aDeviceIdRefusedDespiteThePhoneStateGrantStillLetsThePlayerIn() {
        // Android 10 and later refuse the device id to an ordinary app that holds READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // Passes only if login() still sees LoginCallback 0 while the device id is refused.
        login();
    }

    @Test
    public void changeAccountLogsTheInnerPlayerOut() {
        login();
        // Switching at the outer layer must log the inner player out and empty the outer uid.
        core.changeAccount(game);
        Wait.until(() -> heard().startsWith("LoginOutCallback 0"));
        assertEquals("", CYJHUserInfo.ChenYouUid);
    }

    @Test
    public void aSwitchTheOuterServerRefusesAnswersChangeAccountCallbackMinus1() {
        // The inner SDK's own switch, after a channel logout and a new login, is verified up here.
        login();
        com.fenrinex.msdk.CYJHPlatformCore inner = com.fenrinex.msdk.CYJHPlatformCore.getInstance();
        inner.changeAccount(game);
        Wait.until(() -> heard().startsWith("LoginOutCallback 0"));
        core.login(game);
        Wait.until(() -> heard().startsWith("LoginCallback 0"));
        // From here the outer server answers login verification with code 0, which refuses it; the
        // second inner switch must surface as ChangeAccountCallback -1.
        StandInServer.settings.put("outer.code.login", "0");
        inner.changeAccount(game);
        // Accepts either failure so that a wrong callback fails the assertion below with its text,
        // rather than the wait timing out.
        Wait.until(() -> heard().matches("(ChangeAccount|Login)Callback -1 .*"));
        assertTrue(heard(), heard().startsWith("ChangeAccountCallback -1"));
    }

    @Test
    public void payMakesTheOrderAtBothServersThenTheChannelShowsUnpaid() throws Exception {
        login();
        core.pay(game, payInfo());
        // Waits on the inner order because it carries the outer order number in cp_order_no, so
        // the outer order already exists.
        Wait.until(() -> !CyjhServer.inner.orders.isEmpty());
        JSONObject order = CyjhServer.outer.orders.values().iterator().next();
        // payInfo's money "6" arrives at the outer server as amount 600.
        assertEquals(600, order.getInt("amount"));
        assertEquals(CYJHUserInfo.ChenYouUid, order.getString("player_uid"));
        String orderNo = CyjhServer.outer.orders.keySet().iterator().next();
        assertEquals(orderNo, CyjhServer.inner.orders.values().iterator().next().getString("cp_order_no"));
        // The channel's own failure toast follows, while no payCallback reaches the game.
        Wait.until(() -> Phone.toasted("支付失败"));
        assertFalse(Phone.toasted("payCallback"));
    }

    @Test
    public void roleReportsReachBothServers() {
        login();
        core.sendInfoAboutGame("createRoleInfo", role());
        core.sendInfoInGame("levelUp", role(), 2);
        // Keys are uid/serverId/roleId; role() gives s1 and r7, so each layer's key differs only
        // in its uid.
        String outerKey = CYJHUserInfo.ChenYouUid + "/s1/r7";
        String innerKey = com.fenrinex.model.CYJHUserInfo.ChenYouUid + "/s1/r7";
        Wait.until(() -> CyjhServer.outer.roles.containsKey(outerKey)
                && "gameReport".equals(CyjhServer.outer.roles.get(outerKey).optString("report"))
                && CyjhServer.inner.roles.containsKey(innerKey)
                && "gameReport".equals(CyjhServer.inner.roles.get(innerKey).optString("report")));
    }

    @Test
    public void exitGameAnswersExitCallback0() {
        start();
        core.exitGame(new HashMap<>(), game);
        // Asserted without waiting, so the exit answer must arrive before exitGame returns.
        assertTrue(heard().startsWith("ExitCallback 0"));
    }

    @Test
    public void loginOutAnswers0AndReleaseClearsThePlayerSilently() {
        login();
        core.loginOut(game);
        // loginOut answers before returning, unlike login.
        assertTrue(heard().startsWith("LoginOutCallback 0"));

        core.login(game);
        Wait.until(() -> heard().startsWith("LoginCallback 0"));
        // Counting toasts first lets the equality below prove that release clears the outer uid
        // without telling the game anything.
        int heardSoFar = Phone.toasts().size();
        core.tgreleaseResource(game);
        assertEquals("", CYJHUserInfo.ChenYouUid);
        assertEquals(heardSoFar, Phone.toasts().size());
    }

    @Test
    public void realNameOnlyLogs() {
        start();
        List<String> answers = new ArrayList<>();
        // Clearing the log first means only this call's lines are searched.
        ShadowLog.clear();
        core.RealName(game, new HashMap<>(), new com.teltario.listener.ConfigResultCallBackListener() {
            public void onSuccess(android.os.Bundle b) {
                answers.add("success");
            }

            public void onFailture(String msg) {
                answers.add(msg);
            }
        });
        // The call only writes "实名验证接口" under chenyou_m_log; neither callback method runs.
        assertTrue(ShadowLog.getLogsForTag("chenyou_m_log").stream().anyMatch(l -> "实名验证接口".equals(l.msg)));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void requestPermissionsAsksThroughTheGrantActivityAndAnswers0() {
        start();
        List<Integer> codes = new ArrayList<>();
        CYJHPermissionModel model = new CYJHPermissionModel();
        model.setPermissions(Manifest.permission.CAMERA);
        model.setPermissionsName("相机");
        // The lambda receives the code and Bundle; code 0 is expected once the camera permission
        // is allowed.
        core.RequestPermissions(model, (code, b) -> codes.add(code));
        Activity grant = Phone.follow();
        assertEquals(CYJHGrantActivity.class, grant.getClass());
        Phone.answerPermissions(grant, true);
        Wait.until(() -> codes.equals(List.of(0)));
    }

    @Test
    public void aDelegateAnswersDenyWhileOneOfItsPermissionsStaysDenied() {
        start();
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
        // Two requests sharing one callback queue two grant activities, which are opened below in
        // request order.
        delegate.checkPermission(game, Manifest.permission.CAMERA, "相机", callback);
        delegate.checkPermission(game, Manifest.permission.RECORD_AUDIO, "麦克风", callback);
        Activity camera = Phone.follow();
        Activity audio = Phone.follow();
        // Denying the camera shows a dialog that must be closed before the audio answer is given.
        Phone.answerPermissions(camera, false);
        Phone.tap(Phone.dialog(), "关闭");
        Phone.answerPermissions(audio, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one answer is expected, deny, even though the audio permission was allowed.
        assertEquals(List.of("denied"), answers);
    }

    @Test
    public void theMainActivityLifecycleReachesTheChannel() {
        start();
        ShadowLog.clear();
        // The restart step produces onRestart, onStart and onResume in that order, so eight lines
        // must appear in the sequence below, each logged once under pkgame.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        List<String> seen = new ArrayList<>();
        ShadowLog.getLogsForTag("pkgame").forEach(l -> seen.add(l.msg.trim()));
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), seen);
    }

    @Test
    public void loginWithoutActivationAndPayBeforeLoginAnswerMinusOne() {
        // Activation answers code 0, so no token is issued, and login then fails at once, without
        // any wait.
        StandInServer.settings.put("outer.code.active", "0");
        grant(Manifest.permission.READ_PHONE_STATE);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        core.login(game);
        assertTrue(heard().startsWith("LoginCallback -1"));

        core.pay(game, payInfo());
        // Paying with no player answers -1 with the message "未登录" in the Bundle.
        assertTrue(heard().startsWith("payCallback -1") && heard().contains("errorMessage=未登录"));
        assertTrue(CyjhServer.outer.tokens.isEmpty());
        // isFirst still ends up true although activation was refused.
        Wait.until(() -> (Boolean) com.fenrinex.toolspublic.CYJHSPTools.get(game, "isFirst", false));
    }

    @Test
    public void serverCodeOtherThan1FailsLoginAndPay() {
        // An update answer of 0 fails login with the message "登录失败".
        StandInServer.settings.put("outer.code.update", "0");
        start();
        core.login(game);
        Wait.until(() -> heard().startsWith("LoginCallback -1"));
        assertTrue(heard().contains("errorMessage=登录失败"));

        StandInServer.settings.remove("outer.code.update");
        // A makeOrder answer of 0 fails the pay with "服务器拒绝", and no inner order is made.
        StandInServer.settings.put("outer.code.makeOrder", "0");
        core.login(game);
        Wait.until(() -> heard().startsWith("LoginCallback 0"));
        core.pay(game, payInfo());
        Wait.until(() -> heard().startsWith("payCallback -1"));
        assertTrue(heard().contains("errorMessage=服务器拒绝"));
        assertTrue(CyjhServer.inner.orders.isEmpty());
    }

    @Test
    public void testModeLeavesTheProductionServerAlone() {
        start();
        // Switching the config to test mode after activation makes login fail and leaves the outer
        // server with no session.
        CYJHBaseCore.initConfigBean.setIsTest(1);
        core.login(game);
        Wait.until(() -> heard().startsWith("LoginCallback"));
        assertTrue(heard(), heard().startsWith("LoginCallback -1"));
        assertTrue(CyjhServer.outer.sessions.isEmpty());
    }

    @Test
    public void loginDialogsOptionalUpdateDownloadOrCloseThenActionType1NoticeClose() {
        // force 0 makes the update optional; tapping download opens update_url in an ACTION_VIEW
        // intent, and login stays unanswered.
        StandInServer.settings.put("outer.force", "0");
        StandInServer.settings.put("outer.update_url", "https://h5.sdkhost.example/update");
        StandInServer.settings.put("outer.actionType", "1");
        StandInServer.settings.put("outer.updateMsg", "维护公告");
        start();
        core.login(game);
        Phone.tap(Phone.dialog(), "下载");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://h5.sdkhost.example/update", view.getDataString());
        assertFalse(Phone.toasted("LoginCallback"));

        // On the second login, closing the update dialog brings up the actionType 1 notice;
        // closing that completes login with code 0.
        core.login(game);
        Phone.tap(Phone.dialog(), "关闭");
        Dialog notice = Phone.dialog();
        assertEquals(List.of("维护公告", "[关闭]", "[详情]"), Phone.texts(notice.getWindow().getDecorView()));
        Phone.tap(notice, "关闭");
        assertTrue(heard().startsWith("LoginCallback 0"));
    }

    @Test
    public void deniedPhoneStateStillActivatesAfterTheNoticeIsClosed() {
        // No permission is granted first; each page is denied and its dialog closed, yet
        // activation still gets a token and shows the device-info toast.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Activity grant; (grant = Phone.follow()) != null; ) {
            Phone.answerPermissions(grant, false);
            Phone.tap(Phone.dialog(), "关闭");
        }
        Wait.until(() -> !CYJHUserInfo.ChenYouToken.isEmpty());
        assertTrue(Phone.toasted("为确保游戏功能正常，请您开启游戏应用设置里的\"设备信息\"权限"));
        activated();
    }
}
