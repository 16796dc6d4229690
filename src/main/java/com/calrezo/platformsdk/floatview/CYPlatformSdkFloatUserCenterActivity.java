package com.calrezo.platformsdk.floatview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;

/**
 * 用户中心: the page at the userCenterUrl the login page handed over, opened by the float view.
 */
public class CYPlatformSdkFloatUserCenterActivity extends Activity {
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    webView.loadUrl(CYPlatformSdkContactFinalString.userCenterUrl);
  }

  @Override
  protected void onDestroy() {
    webView.destroy();
    super.onDestroy();
  }
}
