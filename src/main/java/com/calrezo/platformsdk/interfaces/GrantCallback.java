/*
 * Reports the result for one permission name as granted, denied or not supported.
 */
package com.calrezo.platformsdk.interfaces;

public interface GrantCallback {
    void onGranted(String permission);

    void onGrantDeny(String permission);

    void onGrantNoSupport(String permission);
}
