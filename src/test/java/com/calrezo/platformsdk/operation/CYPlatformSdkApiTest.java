/*
 * These tests drive the platform SDK through the CYPlatformSdkApi singleton under Robolectric. Two
 * listeners write every callback into events as a short string, so each test can assert the exact
 * order of init, login and logout results. setUp reports storage as mounted, resets the SDK's
 * static state through PlatformPages.newProcess and builds a bare host Activity. init must run
 * before login, or login fails with -1. loginPage returns the shown login dialog, and tests feed a
 * player to its JS bridge through putUser. The paused main looper is advanced by hand with idle,
 * so posted dialogs and delayed steps run only when a test asks.
 */
package com.calrezo.platformsdk.operation;

import static com.calrezo.platformsdk.operation.PlatformPages.bridge;
import static com.calrezo.platformsdk.operation.PlatformPages.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.floatview.CYPlatformSdkFloatUserCenterActivity;
import com.calrezo.platformsdk.floatview.CYPlatformSdkFloatViewManager;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.calrezo.platformsdk.tool.CYPlatformAccountTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkNetUtil;
import com.calrezo.platformsdk.tool.CYPlatformSdkSPTools;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkH5UpdateActivity;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkKeFuActivity;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.calrezo.platformsdk.ui.view.CYPlatrormSdkGrantActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testsupport.Wait;

/** The platform SDK run from CYPlatformSdkApi as the inner SDK's CYJHSdkPlatform calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CYPlatformSdkApiTest {
    /**
     * Callbacks are kept in the order they arrive, such as "init", "login" or "login -1", and
     * assertions compare the list's toString, for example "[init, login]".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the player from the last successful login, so the field checks read exactly what the
     * page's JSON produced.
     */
    private CYPlatformSdkUser user;
    private Activity activity;

    /**
     * Records init results and the logout notice with its code; loginOutCallBack arrives here as
     * "loginOut 0".
     */
    private final CYPlatformSdkPlatInitListener initListener = new CYPlatformSdkPlatInitListener() {
        public void onSuccess(Bundle params) {
            events.add("init");
        }

        public void onFailture(String msg) {
            events.add("init failed");
        }

        public void loginOut(int code) {
            events.add("loginOut " + code);
        }
    };

    /**
     * Success keeps the player in user before recording it; failure records the code, which is -1
     * both before init and when offline.
     */
    private final CYPlatformSdkPlatLoginListener loginListener = new CYPlatformSdkPlatLoginListener() {
        public void onSuccess(String token, CYPlatformSdkUser u) {
            user = u;
            events.add("login");
        }

        public void onFailture(int code, String msg) {
            events.add("login " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The screenshot test writes under the external storage directory, and the first login
        // test checks a path there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SDK state is static and outlives a test in the same JVM, so it is cleared before each
        // test; otherwise a logged-in user or an old float manager would carry into the next one.
        PlatformPages.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Robolectric's main looper runs only when advanced. idle(0) runs the tasks already due;
     * idle(100) also runs those delayed up to 100 ms, such as closing the login dialog and showing
     * the welcome dialog.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Granting storage before login makes login skip the grant activity.
     */
    private static void grantStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static CYPlatformSdkLoginWebView.AndroidtoJs page(Dialog dialog) {
        return bridge(dialog);
    }

    /**
     * Builds the JSON the login page passes to putUser. player_id, sess and ext come back through
     * the user's getters, and playerCenter is the address the float button's user centre later
     * loads.
     */
    private static String pageUser(String name, String pwd) {
        return "{\"name\":\"" + name + "\",\"pwd\":\"" + pwd + "\",\"player_id\":\"501\",\"sess\":\"s-501\","
                + "\"ext\":\"e1\",\"playerCenter\":\"https://h5.sdkhost.example/h5/user\"}";
    }

    /** Init, then login with storage already granted: the login page as the user last left it. */
    private CYPlatformSdkLoginWebView loginPage() {
        // Granted first so that login opens the dialog directly instead of starting
        // CYPlatrormSdkGrantActivity.
        grantStorage();
        CYPlatformSdkApi.getInstance().init(activity, "", initListener);
        CYPlatformSdkApi.getInstance().login(activity, loginListener);
        // The dialog is posted to the main looper, so it becomes the latest dialog only after this
        // idle.
        idle(0);
        return (CYPlatformSdkLoginWebView) ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginAsksStorageShowsPageAndSavesTheAccount() {
        CYPlatformSdkApi.getInstance().init(activity, "", initListener);
        CYPlatformSdkApi.getInstance().login(activity, loginListener);
        // Storage is not granted here, so login starts the grant activity instead of showing a
        // page.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(CYPlatrormSdkGrantActivity.class.getName(), ask.getComponent().getClassName());
        CYPlatrormSdkGrantActivity grant = Robolectric.buildActivity(CYPlatrormSdkGrantActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grant).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage();
        // The result carries the requestCode the intent was started with, so the activity matches
        // it to its own request; -1 is used only if the extra is missing.
        grant.onRequestPermissionsResult(ask.getIntExtra("requestCode", -1),
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(0);

        CYPlatformSdkLoginWebView dialog = (CYPlatformSdkLoginWebView) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", page(dialog).getUserList()); // no saved accounts yet
        // putUser returns true and calls loginListener at once: events already contains the login
        // before any idle.
        assertTrue(page(dialog).putUser(pageUser("alice", "pw1")));
        assertEquals("[init, login]", events.toString());
        assertEquals("501", user.getPlayer_id());
        assertEquals("s-501", user.getSession());
        assertEquals("e1", user.getExt());
        // The account is saved both to preferences and to the account file, and the next assertion
        // checks that the file is not at that path on shared external storage.
        assertEquals("alice", CYPlatformSdkSPTools.getUserToList(activity).get(0).getUname());
        assertEquals("pw1", CYPlatformAccountTools.getAccountFromFile(activity).get(0).getPsw());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "zxfAccountfile/zxAccountfileList").exists()); // not on shared storage

        // After 100 ms of looper time the login dialog has closed and a welcome dialog has opened.
        idle(100);
        assertFalse(dialog.isShowing());
        Dialog welcome = ShadowDialog.getLatestDialog();
        TextView text = welcome.findViewById(activity.getResources().getIdentifier("text_login_welcome", "id", activity.getPackageName()));
        // The welcome text reads "alice, welcome into the game".
        assertEquals("alice，欢迎进入游戏", text.getText().toString());
    }

    @Test
    public void loginPageKeepsToPlatformPagesAndRetriesItself() {
        PlatformPages.keepsToPlatformPages(loginPage());
    }

    @Test
    public void loginBeforeInitFails() {
        // Without init, login fails with -1 at once and opens neither a page nor a grant activity.
        CYPlatformSdkApi.getInstance().login(activity, loginListener);
        assertEquals("[login -1]", events.toString());
    }

    @Test
    public void loginAndSwitchAccountOfflineFailWithoutAPage() {
        grantStorage();
        CYPlatformSdkApi.getInstance().init(activity, "", initListener);
        // The network goes away after init has succeeded. Both calls then fail with -1 and no
        // dialog is ever created, so getLatestDialog stays null.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CYPlatformSdkApi.getInstance().login(activity, loginListener);
        CYPlatformSdkApi.getInstance().switchAccount(activity, loginListener);
        idle(100);
        assertEquals("[init, login -1, login -1]", events.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decodeUrlKeepsTheParametersAfterAnEmptyValue() {
        // coupon= has an empty value. Parsing must still reach order=7 after it, and must keep
        // coupon as an empty string rather than drop it.
        Bundle params = CYPlatformSdkNetUtil.decodeUrl("https://h5.sdkhost.example/h5/pay?coupon=&order=7");
        assertEquals("", params.getString("coupon"));
        assertEquals("7", params.getString("order"));
    }

    @Test
    public void switchAccountListsSavedAccountsAndUpdatesASavedName() throws Exception {
        // The first login saves alice with password pw1, and the idle runs past the welcome
        // dialog.
        page(loginPage()).putUser(pageUser("alice", "pw1"));
        idle(100);
        Thread.sleep(5);
        CYPlatformSdkApi.getInstance().switchAccount(activity, loginListener);
        idle(100);
        CYPlatformSdkLoginWebView.AndroidtoJs page = page(ShadowDialog.getLatestDialog());
        // getUserList returns JSON that contains the saved account's uname.
        assertTrue(page.getUserList().contains("\"uname\":\"alice\""));

        // Saving the same name with a new password replaces the saved entry: preferences and the
        // account file each hold one account, now with pw2.
        page.putUser(pageUser("alice", "pw2"));
        List<CYPlatformSdkUser> saved = CYPlatformSdkSPTools.getUserToList(activity);
        assertEquals(1, saved.size());
        assertEquals("pw2", saved.get(0).getPsw());
        assertEquals(1, CYPlatformAccountTools.getAccountFromFile(activity).size());
        assertEquals("pw2", CYPlatformAccountTools.getAccountFromFile(activity).get(0).getPsw());
    }

    @Test
    public void loginOutCallBackTellsInitListenerAndNextLoginPageIsLoggedOut() throws Exception {
        page(loginPage()).putUser(pageUser("alice", "pw1"));
        idle(100);
        // The init listener gets code 0 and the user shared by the SDK is cleared, so the next
        // login page is opened as a logged-out player.
        CYPlatformSdkApi.getInstance().loginOutCallBack(activity);
        assertEquals("[init, login, loginOut 0]", events.toString());
        assertNull(CYPlatformSdkContactFinalString.user);

        Thread.sleep(1500); // the SDK ignores a login within 1.5 s of the last one
        CYPlatformSdkApi.getInstance().login(activity, loginListener);
        idle(100);
        // The login page's URL ends with &isLoginOut=true after a logout.
        assertTrue(shadowOf(webViewOf(ShadowDialog.getLatestDialog())).getLastLoadedUrl().endsWith("&isLoginOut=true"));
    }

    @Test
    public void floatViewFollowsResumeAndDragsAndOpensUserCentreAfterEnterGameView() throws Exception {
        page(loginPage()).putUser(pageUser("alice", "pw1"));
        idle(100);
        // The float button appears on the first onResume after login. onPause hides it and
        // onResume shows it again; the idles let the posted visibility changes run.
        CYPlatformSdkApi.getInstance().onResume();
        ViewGroup floatView = floatView();
        assertTrue(floatView.isShown());
        CYPlatformSdkApi.getInstance().onPause();
        idle(0);
        assertFalse(floatView.isShown());
        CYPlatformSdkApi.getInstance().onResume();
        idle(0);
        assertTrue(floatView.isShown());

        floatView.getChildAt(0).performClick(); // before enterGameView
        // The toast reads "please enter the game first", and no user centre is started.
        assertEquals("请先进入游戏", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1");
        role.put("roleId", "r1");
        // Reporting enterGameView with a server id and role id lets the next tap open the user
        // centre, which loads the playerCenter address from the login JSON.
        CYPlatformSdkApi.getInstance().RePortGameInfoToServer("enterGameView", role);
        floatView.getChildAt(0).performClick();
        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertEquals(CYPlatformSdkFloatUserCenterActivity.class.getName(), centre.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CYPlatformSdkFloatUserCenterActivity.class, centre).setup().get();
        assertEquals("https://h5.sdkhost.example/h5/user", shadowOf(webViewOf(page)).getLastLoadedUrl());

        View button = floatView.getChildAt(0); // dragged sideways, the button follows the finger
        // The finger goes down at x 10 and moves to x 250, and the window's x ends at 240, the 250
        // − 10 the finger travelled.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 10, 0));
        assertEquals(240, ((WindowManager.LayoutParams) floatView.getLayoutParams()).x);

        // After destroyFloat, the next onResume builds a new float view, so floatView() is read
        // again instead of reusing the old reference.
        CYPlatformSdkFloatViewManager.getInstance(activity).destroyFloat(); // as the game's onDestroy
        CYPlatformSdkApi.getInstance().onResume();
        assertTrue(floatView() != null && floatView().isShown());
    }

    /**
     * Reads the manager's private mFloatView by reflection; getInstance gets null and relies on
     * the instance the SDK already created.
     */
    private static ViewGroup floatView() throws Exception {
        Field view = CYPlatformSdkFloatViewManager.class.getDeclaredField("mFloatView");
        view.setAccessible(true);
        return (ViewGroup) view.get(CYPlatformSdkFloatViewManager.getInstance(null));
    }

    @Test
    public void pageScreenshotsAndCustomerService() throws Exception {
        CYPlatformSdkLoginWebView.AndroidtoJs page = page(loginPage());
        // Saves a PNG named after the given name under DCIM/Camera on external storage; only the
        // file's first four bytes, the PNG signature, are checked.
        page.screenshots("alice");
        File png = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/platform_sdkalice.png");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));

        // keFuGo starts CYPlatformSdkKeFuActivity, and that page loads the address it was given.
        page.keFuGo("https://h5.sdkhost.example/kefu");
        Intent kefu = shadowOf(activity).getNextStartedActivity();
        assertEquals(CYPlatformSdkKeFuActivity.class.getName(), kefu.getComponent().getClassName());
        Activity service = Robolectric.buildActivity(CYPlatformSdkKeFuActivity.class, kefu).setup().get();
        assertEquals("https://h5.sdkhost.example/kefu", shadowOf(webViewOf(service)).getLastLoadedUrl());
    }

    @Test
    public void payResultCodesReachTheListener() {
        List<Integer> results = new ArrayList<>();
        CYPlatformSdkApi.getInstance().init(activity, "", initListener);
        HashMap<String, String> order = new HashMap<>();
        order.put("money", "6");
        // The phone-state grant does not cover the device id (Android 10 on); the pay server does not answer.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device id is refused even though phone state is granted, and the pay server is set
        // to port 1 on the local host, where nothing answers.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        ((CYPlatformSdkOperatClass) CYPlatformSdkBaseOperation.sdkapi).configBean.setDomainName("https://127.0.0.1:1");
        // The listener is the one the last pay call stored; the cashier's outcome reaches it.
        CYPlatformSdkApi.getInstance().pay(activity, order, (code, msg) -> results.add(code));
        Wait.until(() -> !results.isEmpty());
        assertEquals("[-1]", results.toString());

        // Paid (0) is the switch test's pay; here the other outcomes, and leaving with the back key.
        Intent intent = new Intent(activity, CYPlatformSdkH5UpdateActivity.class).putExtra("url", "https://h5.sdkhost.example/h5/pay");
        // Each cashier finishes with the given code as its result. Passing that result to
        // onActivityResult with request code 1000 gives the code to the listener stored by the
        // last pay call, which adds 1 and then -1.
        for (int code : new int[] {1, -1}) {
            Activity cashier = PlatformPages.cashierPays(intent, code);
            assertTrue(cashier.isFinishing());
            CYPlatformSdkApi.getInstance().onActivityResult(1000, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        }
        CYPlatformSdkH5UpdateActivity cashier = Robolectric.buildActivity(CYPlatformSdkH5UpdateActivity.class, intent).setup().get();
        // The back key closes the cashier with result code -111, and the listener receives it as
        // -1, which gives the final [-1, 1, -1, -1].
        cashier.onBackPressed();
        assertEquals(-111, shadowOf(cashier).getResultCode());
        CYPlatformSdkApi.getInstance().onActivityResult(1000, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        assertEquals("[-1, 1, -1, -1]", results.toString());
    }
}
