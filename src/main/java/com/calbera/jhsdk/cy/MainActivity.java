/*
 * Demo host for the CYJHPlatformCore singleton. onCreate registers this activity both as the SDK's
 * context and as the listener for its results, so each result arrives in one of the six callback
 * methods and is shown as a toast. Every lifecycle override calls super first and then the
 * matching core method, which keeps the SDK's view of the activity in step with the system's.
 * Window focus and configuration changes are forwarded in the same way.
 */
package com.calbera.jhsdk.cy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.brarevia.lzz.bai.R;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.msdk.CYJHPlatformCore;

/**
 * The game's main activity, opened by the launcher through the action "<package>_mainActivity".
 * It starts the SDK with itself, forwards its lifecycle to it and shows each callback it gets.
 */
public class MainActivity extends Activity implements CYJHPlatFormCallBackListener {

    @Override
    public void InitCallback(int code, Bundle bundle) {
        // Each callback passes a code and a bundle; show prints both, and a null bundle is printed
        // as "null".
        show("InitCallback", code, bundle);
    }

    @Override
    public void LoginCallback(int code, Bundle bundle) {
        show("LoginCallback", code, bundle);
    }

    @Override
    public void LoginOutCallback(int code, Bundle bundle) {
        show("LoginOutCallback", code, bundle);
    }

    @Override
    public void ExitCallback(int code, Bundle bundle) {
        show("ExitCallback", code, bundle);
    }

    @Override
    public void payCallback(int code, Bundle bundle) {
        show("payCallback", code, bundle);
    }

    @Override
    public void ChangeAccountCallback(int code, Bundle bundle) {
        show("ChangeAccountCallback", code, bundle);
    }

    private void show(String callback, int code, Bundle bundle) {
        // Toast.makeText needs a thread with a Looper, so this relies on results arriving on the
        // main thread.
        Toast.makeText(this, callback + " " + code + " " + bundle, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Passes this activity as both context and result listener, with an empty app key.
        CYJHPlatformCore.getInstance().init(this, "", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Here and in every lifecycle override below, super runs first, so the SDK sees the
        // activity already in its new state.
        CYJHPlatformCore.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CYJHPlatformCore.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYJHPlatformCore.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYJHPlatformCore.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CYJHPlatformCore.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CYJHPlatformCore.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, so the SDK also sees request codes the game used.
        CYJHPlatformCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CYJHPlatformCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CYJHPlatformCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CYJHPlatformCore.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are forwarded as received, including those for requests the game made
        // itself.
        CYJHPlatformCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
