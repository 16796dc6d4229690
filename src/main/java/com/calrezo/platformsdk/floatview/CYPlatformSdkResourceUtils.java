/*
 * Looks up resource ids by name in the running app's package, so the float view can use layouts,
 * view ids and drawables without a compile-time R class.
 */
package com.calrezo.platformsdk.floatview;

import android.content.Context;

import com.fenrinex.toolspublic.CYJHToolClass;

/**
 * Resource ids by name for the float view, through CYJHToolClass.getIdByName.
 */
public class CYPlatformSdkResourceUtils {

  public static int getLayoutId(Context context, String name) {
    return CYJHToolClass.getIdByName(name, "layout", context.getPackageName(), context);
  }

  public static int getId(Context context, String name) {
    return CYJHToolClass.getIdByName(name, "id", context.getPackageName(), context);
  }

  public static int getDrawableId(Context context, String name) {
    return CYJHToolClass.getIdByName(name, "drawable", context.getPackageName(), context);
  }
}
