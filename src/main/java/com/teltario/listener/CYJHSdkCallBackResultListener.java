/*
 * A single-method result callback taking an int code and a Bundle; the common dialog reports its
 * button codes 1 to 3 through it.
 */
package com.teltario.listener;

import android.os.Bundle;

public interface CYJHSdkCallBackResultListener {

	abstract void onCallback(int code, Bundle bundle);

}
