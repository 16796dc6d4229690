package com.calrezo.platformsdk.view.imview;

/**
 * The view side of the login pages (the login and account web dialogs).
 */
public interface CYPlatFormSdkLoginView {
}
