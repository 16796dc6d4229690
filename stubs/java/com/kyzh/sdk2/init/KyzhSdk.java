/*
 * Stand-in for the channel SDK com.kyzh.sdk2 (outside code, not shipped here): the application-side
 * entry, with the member the PK channel plug-ins call. It has nothing to set up.
 */
package com.kyzh.sdk2.init;

import android.app.Application;

public class KyzhSdk {

    public static void init(Application application) {
    }
}
