package com.aldavio.sdk.msdk.api.callback;

import android.os.Bundle;

/**
 * Result of an SDK call: onSuccess with the result bundle, or onFail with a code and a message.
 */
public interface SIMResultListener {
    void onSuccess(Bundle bundle);

    void onFail(int errorCode, String message);
}
