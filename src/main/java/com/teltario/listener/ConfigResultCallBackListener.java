/*
 * Answers with a Bundle of config data on success or a message on failure.
 */
package com.teltario.listener;

import android.os.Bundle;

public interface ConfigResultCallBackListener {

	void onSuccess(Bundle sdkConfigData);

	void onFailture(String msg);
}
