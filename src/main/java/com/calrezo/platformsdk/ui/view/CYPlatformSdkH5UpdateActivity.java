package com.calrezo.platformsdk.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5 收银台: shows the cashier page at the "url" extra. The page reports the outcome through
 * ChenYouAndroidJSBridge.payResult (0 paid, 1 result unknown, any other value failed), which closes
 * the page with result 101; leaving with the back key closes it with -111 and code -1.
 * CYPlatformSdkOperatClass.onActivityResult reads the code from "callBackCode".
 */
public class CYPlatformSdkH5UpdateActivity extends CYPlatformSdkKeFuActivity {
    public static final int RESULT_PAGE = 101;
    public static final int RESULT_CLOSE = -111;

    @Override
    protected void setUpPage(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Pay apps (weixin://, alipays:// ...) open outside the page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.addJavascriptInterface(new AndroidtoJs(), "ChenYouAndroidJSBridge");
    }

    private void finishWith(int resultCode, int callBackCode) {
        Intent data = new Intent();
        data.putExtra("callBackCode", callBackCode);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CLOSE, -1);
    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void payResult(final int code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishWith(RESULT_PAGE, code);
                }
            });
        }
    }
}
