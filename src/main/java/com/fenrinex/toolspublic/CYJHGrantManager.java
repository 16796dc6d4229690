/*
 * Singleton that checks one permission at a time and, on Android 6.0 and later, hands an ungranted
 * one to CYJHGrantActivity together with a request code. The caller's CYJHGrantCallback is stored
 * in mCallbacks under that code until onRequestPermissionsResult is called with the same code;
 * that call reports each result and removes the entry. Below 6.0 the answer comes straight from a
 * self-check, with no request screen.
 */
package com.fenrinex.toolspublic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.SparseArray;

import com.teltario.listener.CYJHGrantCallback;
import com.fenrinex.ui.view.CYJHGrantActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CYJHGrantManager{

    /**
     * Intent extra keys under which checkPermissions23 passes the permission list and the request
     * code to CYJHGrantActivity.
     */
    public static final String REQUEST_PERMISSIONS = "requestPermission";
    public static final String REQUEST_CODE = "requestCode";
    
    private static final String tag = "GrantManager";
    
    private static CYJHGrantManager mInstance = null;

    /**
     * Starts at -1, so the first generated code is 0.
     */
    private int mRequestCode = -1;	//自增
    
    private Set<String> mSupportPermissions = null;	//支持的权限
	/**
	 * Pending callbacks keyed by request code; an entry lives from the launch of the request
	 * screen until its result arrives.
	 */
	private SparseArray<CYJHGrantCallback> mCallbacks = new SparseArray<CYJHGrantCallback>();
    
    /**
     * Double-checked creation under the class lock; later calls return the same instance.
     */
    public static CYJHGrantManager getInstance()
    {
        if(null == mInstance)
        {
        	synchronized(CYJHGrantManager.class){
        		if(null == mInstance){
        			mInstance = new CYJHGrantManager();
        		}
        	}
        }
        return mInstance;
    }
  
    private synchronized void initializePermissionsMap(){
    	if(mSupportPermissions == null){
    		mSupportPermissions = new HashSet<String>(1);
    	}
    	Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String name = null;
            try {
                name = (String) field.get("");
            } catch (IllegalAccessException e) {
            	Log.e(tag, "Could not access field", e);
            }
            mSupportPermissions.add(name);
        }
    }
    
    private boolean isSupportRequestPermission(String permission){
    	return true;
    }
    
    public void checkPermissions(final Activity activity, String permissions, final CYJHGrantCallback callback){
    	// A null activity, permission or callback returns without any callback, so the caller
    	// never gets an answer.
    	if(activity == null || permissions == null || callback == null){
    		return;
    	}
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    		checkPermissionsBefore23(activity, permissions, callback);
		}
    	else{
    		checkPermissions23(activity, permissions, callback);
    	}
    }
    
    private void checkPermissionsBefore23(final Activity activity, String permissions, final CYJHGrantCallback callback)
    {
    	if(!isSupportRequestPermission(permissions)){
    		callback.onGrantNoSupport(permissions);
    		return;
    	}
		// Defaults to GRANTED, so a RuntimeException from the self-check reports the permission as
		// granted.
		int checkPermission = PackageManager.PERMISSION_GRANTED;
		try {
			checkPermission = ActivityCompat.checkSelfPermission(activity, permissions);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Log.e("SM", "RuntimeException");
		}
		if(checkPermission == PackageManager.PERMISSION_GRANTED){
			callback.onGranted(permissions);
		}
		else{
			callback.onGrantDeny(permissions);
		}
    }
    
    private void checkPermissions23(final Activity activity, String permissions, final CYJHGrantCallback callback){

		// Holds at most the single permission passed in; the request screen is launched only when
		// this list is non-empty.
		ArrayList<String> permissionsDenied = new ArrayList<String>();//储存拒绝权限的数组
    	if(!isSupportRequestPermission(permissions)){
    		callback.onGrantNoSupport(permissions);
    	}
    	else{

    		int checkPermission = PackageManager.PERMISSION_GRANTED;
        	try {
        		checkPermission = ActivityCompat.checkSelfPermission(activity, permissions);
				System.out.println("checkSelfPermission:  "+ checkPermission);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		//权限状态PERMISSION_DENIED=-1 PERMISSION_GRANTED=0
        	if(checkPermission == PackageManager.PERMISSION_GRANTED){
    			// An already granted permission is reported synchronously, before this method
    			// returns.
    			callback.onGranted(permissions);
    		}
    		else{
    			permissionsDenied.add(permissions);
    		}
    	}

    	if(permissionsDenied.size() > 0){
    		//需要请求的权限
    		int requestCode = generateRequestCode();
    		// Stored before the launch so that the result for this code can find its callback.
    		mCallbacks.put(requestCode, callback);
    		
			//启动授权界面
			Intent intent = new Intent();
			intent.setClass(activity, CYJHGrantActivity.class);
			intent.putStringArrayListExtra(REQUEST_PERMISSIONS, permissionsDenied);
			intent.putExtra(REQUEST_CODE, requestCode);
			activity.startActivity(intent);
    	}
    }

	/**
	 * Reports each permission in order, using grantResults at the same index. An unknown or
	 * already handled request code is ignored.
	 */
	public void onRequestPermissionsResult(Activity grantActivity ,int requestCode, String[] permissions, int[] grantResults) {
		CYJHGrantCallback callback = mCallbacks.get(requestCode);
		if(callback != null){
			for(int i=0; i<permissions.length; i++){
				String permission = permissions[i];
				int grantResult = grantResults[i];

				if(grantResult == PackageManager.PERMISSION_GRANTED){
					callback.onGranted(permission);
				}
				else{
					callback.onGrantDeny(permission);
				}
			}
			// Removed after all results are reported, which frees the code for reuse by
			// generateRequestCode.
			mCallbacks.remove(requestCode);
		}
	}
    
	/**
	 * Cycles through 0 to 300: after 300 the counter wraps back to 0. A code reused while its
	 * earlier request is still pending replaces that callback in mCallbacks.
	 */
	private int generateRequestCode(){
		mRequestCode++;
		if(mRequestCode > 300){
			mRequestCode = 0;
		}
		return mRequestCode;
	}

}
