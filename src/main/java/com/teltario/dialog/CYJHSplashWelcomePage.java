/*
 * A vertical, centered LinearLayout that shows a splash background, either landscape or portrait,
 * chosen from the isLand property in ChenyouJHPlatformConfigPro. It takes focus and reports every
 * touch and key-down event as handled, so those events stop at this view.
 */
package com.teltario.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fenrinex.toolspublic.CYJHToolClass;

public class CYJHSplashWelcomePage extends LinearLayout{
	
	private Activity activity;

	public CYJHSplashWelcomePage(Activity activity) {
		super(activity);
		this.activity = activity;
		// A missing isLand counts as "1" and picks the landscape drawable; any other value picks
		// the portrait one.
		if ("1".equals(CYJHToolClass.readPropertites(activity, "ChenyouJHPlatformConfigPro").getProperty("isLand", "1"))) {
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_land", "drawable", activity.getPackageName(), activity));
		}else{
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_port", "drawable", activity.getPackageName(), activity));
		}
		init();
	}
	
	private void init() {
		if ("1".equals(CYJHToolClass.readPropertites(activity, "ChenyouJHPlatformConfigPro").getProperty("isLand", "1"))) {
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_land", "drawable", activity.getPackageName(), activity));
		}else{
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_port", "drawable", activity.getPackageName(), activity));
		}
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		// It is focusable in touch mode as well, so it can hold focus and receive key events.
		this.setFocusable(true);
        this.setFocusableInTouchMode(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	private float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	
}
