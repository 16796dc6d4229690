package com.selrivik.pksuper.protocol.sdk;

import android.app.Application;

/**
 * Base application of the PK layer; its subclass forwards the application lifecycle to PKGameSDK.
 */
public class PKGameApplication extends Application {
}
