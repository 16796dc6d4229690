/*
 * Channel-side application hook for the PKGameSDK bridge. On application create it registers a
 * single activity listener. That listener initialises the Kyzh SDK on each reported activity
 * onCreate, handles the back key with a two-press exit, and forwards game logout to Kyzh. Most
 * other callbacks only log. exitTime is shared across key presses, and mContext, the constructor's
 * context, is used for the logout toasts.
 */
package com.selrivik.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.Toast;

import com.selrivik.pksuper.protocol.model.icallback.IApplication;
import com.selrivik.pksuper.protocol.sdk.IPKGameActivityListener;
import com.selrivik.pksuper.protocol.sdk.PKGameSDK;
import com.selrivik.pksuper.protocol.utils.PKLog;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.init.KyzhSdk;
import com.kyzh.sdk2.listener.LogoutListener;

public class PkApplication implements IApplication {
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always falls outside the two-second window.
     */
    private long exitTime = 0;
    /**
     * Logout toasts use this context because onGameLogout receives no activity.
     */
    private Context mContext;

    public PkApplication(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(final Application application) {
        // application is final because the anonymous listener captures it for KyzhSdk.init.
        PKGameSDK.getInstance().setActivityListener(new IPKGameActivityListener() {


            @Override
            public void onCreate(Activity activity) {
                PKLog.w("pkgame", " onCreate");
                // Runs on every reported activity onCreate, and passes the Application rather than
                // the activity.
                KyzhSdk.init(application);

            }

            @Override
            public void onStart(Activity activity) {
                PKLog.w("pkgame", " onStart");
            }

            @Override
            public void onRestart(Activity activity) {
                PKLog.w("pkgame", " onRestart");
            }

            @Override
            public void onResume(Activity activity) {
                PKLog.w("pkgame", " onResume");
            }

            @Override
            public void onPause(Activity activity) {
                PKLog.w("pkgame", " onPause");
            }

            @Override
            public void onStop(Activity activity) {
                PKLog.w("pkgame", " onStop");
            }

            @Override
            public void onDestroy(Activity activity) {
                PKLog.w("pkgame", " onDestroy");
            }

            @Override
            public void onBackPressed(Activity activity) {
                PKLog.w("pkgame", " onBackPressed");
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                PKLog.w("pkgame", " onNewIntent");

            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                PKLog.w("pkgame", " onActivityResult");
            }

            // Only the back key goes through this check. Example: a press at t=0 shows the
            // toast, and one at 1500 ms exits. A press at 2500 ms would only show the toast again
            // and restart the window.
            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                PKLog.w("pkgame", " onKeyDown");
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // A second key press within two seconds exits the app
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT)
                            .show();
                    // Stored only when the toast is shown, so the two-second window restarts from
                    // this press.
                    exitTime = System.currentTimeMillis();
                } else {
                    activity.finish();
                    // Finishing the activity alone can leave the process running, so System.exit
                    // ends it.
                    System.exit(0);
                }
                // Returns false in every case, the Android convention for an unconsumed key event.
                return false;
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                PKLog.w("pkgame", " onConfigurationChanged");
            }

            @Override
            public void onGameLogout() {
                // Logs the user out of Kyzh and shows the outcome as a toast on mContext. On
                // failure the toast shows Kyzh's own message text.
                PKLog.w("pkgame", " onGameLogout");
                KyzhLib.logOut(new LogoutListener() {
                    @Override
                    public void success() {
                        Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onRequestPermissionResult(Activity activity, int requestCode, String[] permission, int[] grantResult) {
                // Permission results reaching this listener are only logged and are not passed to
                // GrantManager.
                PKLog.w("pkgame", " onRequestPermissionResult");
            }
        });
    }

    /**
     * The application-level callbacks from here on only log.
     */
    @Override
    public void onAttachBaseContext(Context base, Application application) {
        PKLog.w("pkgame", "onAttachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Application application) {
        PKLog.w("pkgame", "onConfigurationChanged");
    }

    @Override
    public void onTerminate(Application application) {
        PKLog.w("pkgame", "onTerminate");
    }

}
