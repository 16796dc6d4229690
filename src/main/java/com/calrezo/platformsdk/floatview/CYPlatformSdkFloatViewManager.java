package com.calrezo.platformsdk.floatview;

import android.content.Context;

import com.calrezo.platformsdk.operation.CYPlatformSdkBaseOperation;

/**
 * Process-wide singleton holding one float view. Only the first call's context is used; later
 * arguments are ignored until destroyFloat.
 */
public class CYPlatformSdkFloatViewManager {
	//单例模式
  //必须是静态的
  private static CYPlatformSdkFloatViewManager instance;

  private CYPlatformSdkFloatView mFloatView;

  //向外提供单例的方法
  public static CYPlatformSdkFloatViewManager getInstance(Context context) {
    CYPlatformSdkBaseOperation.sendLog("context:   " + context);
    if (instance == null) {
      synchronized (CYPlatformSdkFloatViewManager.class) {
        if (instance == null) {
          instance = new CYPlatformSdkFloatViewManager(context);
        }
      }
    }
    return instance;
  }

  private CYPlatformSdkFloatViewManager(Context context) {
    if (mFloatView == null) {
      mFloatView = new CYPlatformSdkFloatView(context);
    }
  }

  public void showFloat() {
    if (mFloatView != null) {
      mFloatView.show();
    }
  }

  public boolean isShow() {
    return mFloatView != null && mFloatView.isShown();
  }

  public void hideFloat() {
    if (mFloatView != null) {
      mFloatView.hide();
    }
  }

  public void resetFloat() {
    if (mFloatView != null) {
      mFloatView.onreset();
    }
  }

  /**
   * The instance is dropped with its view, so the next getInstance builds a new view on the context
   * it is given.
   */
  public void destroyFloat() {
    if (mFloatView != null) {
      mFloatView.destroy();
    }
    mFloatView = null;
    instance = null;
  }
}
