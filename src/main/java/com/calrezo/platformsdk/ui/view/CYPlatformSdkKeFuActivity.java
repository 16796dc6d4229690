package com.calrezo.platformsdk.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 客服: the customer-service page at the "url" extra that the login page's keFuGo passes. The
 * platform's other pages (user centre, cashier) are this page with their own url or handling.
 */
public class CYPlatformSdkKeFuActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        setUpPage(webView);
        setContentView(webView);
        webView.loadUrl(pageUrl());
    }

    /** Before the page loads: links open in the page. */
    protected void setUpPage(WebView webView) {
        webView.setWebViewClient(new WebViewClient());
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
