/*
 * A process-wide entry point that hands out one SIMGameSDK and, through it, one PengKe platform.
 * The instance is created lazily with double-checked locking on lock, and the field is volatile so
 * other threads see a fully built object.
 */
package com.aldavio.sdk.msdk;

import android.content.Context;

import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.api.PengKe;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;

public class SIMGameSDK extends BaseFTGameApi {
	public static volatile SIMGameSDK instance;
	protected static byte[] lock2 = new byte[0];
	public static byte[] lock = new byte[0];

	private SIMGameSDK() {
	}

	public static SIMGameSDK getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SIMGameSDK();
				}
			}
		}
		return instance;
	}

	private Platform platform = null;

	@Override
	public SIMGameSDKInterface getPlatform(Context context, InitParams initParams, SIMResultListener initListener) {
		// The first call's context, params and listener build the platform; later calls return
		// that same platform and ignore their arguments.
		if (platform == null) {
			platform = new PengKe(context, initParams, initListener);
		}
		return platform;
	}

}
