package com.calrezo.platformsdk.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        CYPlatformSdkContactFinalString.isEnterGame = false;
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

    /**
     * A web dialog (login, account) as its page meets it: the platform's https pages only, no http
     * parts in them, and a retry that loads the page that failed.
     */
    static void keepsToPlatformPages(Dialog dialog) {
        WebView web = webViewOf(dialog);
        String page = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.sdkhost.example/h5/user"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://h5.sdkhost.example/h5/user"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        View retry = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("webView_faillayout", "id", dialog.getContext().getPackageName()));
        assertTrue(retry.isShown());
        retry.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    /** The cashier at the intent, closed by its page with the pay result code. */
    static Activity cashierPays(Intent intent, int code) {
        CYPlatformSdkH5UpdateActivity cashier = Robolectric.buildActivity(CYPlatformSdkH5UpdateActivity.class, intent).setup().get();
        ((CYPlatformSdkH5UpdateActivity.AndroidtoJs) shadowOf(webViewOf(cashier)).getJavascriptInterface("ChenYouAndroidJSBridge")).payResult(code);
        return cashier;
    }
}
