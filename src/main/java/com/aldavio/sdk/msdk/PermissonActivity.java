/*
 * A launch gate that shows an agreement dialog until the user has accepted it once, then forwards
 * to the main activity. The flag read here through SDKDataConfig is the one AgreeListener writes
 * on acceptance, so the dialog appears only until that happens.
 */
package com.aldavio.sdk.msdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.aldavio.sdk.gamesdk.module.common.a.AgreementDialog;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;

public class PermissonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so both calls come ahead
		// of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		if (SDKDataConfig.getISAgree(this)) {
			// This is an implicit intent whose action is the package name plus "_mainActivity", so
			// the target activity must declare that action or startActivity throws
			// ActivityNotFoundException.
			Intent intent = new Intent(this.getPackageName() + "_mainActivity");
			startActivity(intent);
			finish();
		} else {
			// Ask for agreement first; the listener opens the main activity once accepted
			AgreementDialog agreementDialog = new AgreementDialog(this, new AgreeListener(this));
			agreementDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
