package com.calrezo.platformsdk.operation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.floatview.CYPlatformSdkFloatViewManager;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkH5UpdateActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** The platform SDK's process-wide state, and its pages as their scripts would reach them. */
final class PlatformPages {
    private PlatformPages() {
    }

    /** As a fresh start of the game has it. */
    static void newProcess() throws Exception {
        CYPlatformSdkBaseOperation.sdkapi = null;
        CYPlatformSdkContactFinalString.user = null;
        CYPlatformSdkContactFinalString.isEnterGAme = false;
        Field floatManager = CYPlatformSdkFloatViewManager.class.getDeclaredField("instance");
        floatManager.setAccessible(true);
        floatManager.set(null, null);
    }

    /** The page of a web dialog (login, account). */
    static WebView webViewOf(Dialog dialog) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("content_webview", "id", dialog.getContext().getPackageName()));
    }

    /** The page of a platform activity. */
    static WebView webViewOf(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The JS bridge the dialog gives its page. */
    @SuppressWarnings("unchecked")
    static <T> T bridge(Dialog dialog) {
        return (T) shadowOf(webViewOf(dialog)).getJavascriptInterface("ChenYouAndroidJSBridge");
    }

    /** The cashier at the intent, closed by its page with the pay result code. */
    static Activity cashierPays(Intent intent, int code) {
        CYPlatformSdkH5UpdateActivity cashier = Robolectric.buildActivity(CYPlatformSdkH5UpdateActivity.class, intent).setup().get();
        ((CYPlatformSdkH5UpdateActivity.AndroidtoJs) shadowOf(webViewOf(cashier)).getJavascriptInterface("ChenYouAndroidJSBridge")).payResult(code);
        return cashier;
    }
}
