/*
 * Shows a welcome screen whose background is the landscape or the portrait splash image. The
 * choice follows the isLand property, and a missing key counts as "1", which means landscape. The
 * view takes focus and consumes every touch and key event, so nothing behind it reacts while it is
 * shown.
 */
package com.fenrinex.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fenrinex.toolspublic.CYJHToolClass;

public class CYJHSplashWelcomePage extends LinearLayout {
	
	private Activity activity;

	public CYJHSplashWelcomePage(Activity cxt) {
		super(cxt);
		activity=cxt;
		// The background set here is replaced right away by init(), so the cyjh drawable is the
		// one shown. The properties file is read once here and once more in init().
		if("1".equals(CYJHToolClass.readPropertites(activity,"CalrezoJHPlatformConfigPro").getProperty("isLand", "1"))){
			this.setBackgroundResource(CYJHToolClass.getIdByName("zxjh_common_splash_land", "drawable",cxt.getPackageName(), cxt));
		}else{
			this.setBackgroundResource(CYJHToolClass.getIdByName("zxjh_common_splash_port", "drawable",cxt.getPackageName(), cxt));
		}
		init();
	}
	private void init() {
		if("1".equals(CYJHToolClass.readPropertites(activity,"CalrezoJHPlatformConfigPro").getProperty("isLand", "1"))){
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_land", "drawable",activity.getPackageName(), activity));
		}else{
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_port", "drawable",activity.getPackageName(), activity));
		}
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// Focus lets the view receive the key events that onKeyDown consumes.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	/**
	 * Returning true claims every touch, so views under the splash never receive it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 屏蔽掉欢迎页面的点击事件
		return true;
	}
	 /**
	  * Converts dp to pixels with the screen density. For example, 10 dp on a density-2.0 screen
	  * gives 20 px.
	  */
	 private float dpToPx(float dpValue) {
	  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
	  }
	
	

	/**
	 * Returning true consumes every key, including Back, while the view has focus.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
