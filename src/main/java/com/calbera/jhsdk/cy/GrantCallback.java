/*
 * Receives one call per permission, telling whether GrantManager found it granted, denied or
 * unsupported.
 */
package com.calbera.jhsdk.cy;

public interface GrantCallback {

    public void onGranted(String permission);

    public void onGrantDeny(String permission);

    public void onGrantNoSupport(String permission);
}
