/*
 * Completes the agreement step shown by PermissonActivity. Accepting records the agreement flag
 * and opens the package's main activity. A failure does nothing, so agreement stays unrecorded and
 * the activity stays open.
 */
package com.aldavio.sdk.msdk;

import android.content.Intent;
import android.os.Bundle;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;

class AgreeListener implements SIMResultListener {
	final PermissonActivity activity;

	AgreeListener(PermissonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		// Saved before leaving, so the next launch skips the dialog.
		SDKDataConfig.setISAgree(activity, true);
		Intent intent = new Intent(activity.getPackageName() + "_mainActivity");
		activity.startActivity(intent);
		activity.finish();

	}

	@Override
	public void onFail(int errorCode, String message) {
	}
}
