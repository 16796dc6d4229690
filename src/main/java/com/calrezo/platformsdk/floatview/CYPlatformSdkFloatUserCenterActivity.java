package com.calrezo.platformsdk.floatview;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkKeFuActivity;

/**
 * 用户中心: the page at the userCenterUrl the login page handed over, opened by the float view.
 */
public class CYPlatformSdkFloatUserCenterActivity extends CYPlatformSdkKeFuActivity {

  @Override
  protected String pageUrl() {
    return CYPlatformSdkContactFinalString.userCenterUrl;
  }
}
