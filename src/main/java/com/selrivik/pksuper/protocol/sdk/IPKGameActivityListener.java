/*
 * Callbacks a channel's application plug-in implements to follow the host activity's lifecycle and
 * the game's logout. PKGameSDK keeps one registered listener and forwards each activity event to
 * it only while one is set. It calls onGameLogout after clearing the logged-in user and before
 * telling the game.
 */
package com.selrivik.pksuper.protocol.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The activity lifecycle and game logout, as the channel's application plug-in registers it with
 * PKGameSDK.setActivityListener.
 */
public interface IPKGameActivityListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onGameLogout();

    void onRequestPermissionResult(Activity activity, int requestCode, String[] permission, int[] grantResult);
}
