/*
 * Each of the three outcomes (granted, denied or unsupported) receives the permission as a string.
 */
package com.teltario.listener;

/**
 * 权限申请回调
 */
public interface CYJHGrantCallback {

	public abstract void onGranted(String permissions);
	
	public abstract void onGrantDeny(String permissions);
	
	public abstract void onGrantNoSupport(String permissions);
}
