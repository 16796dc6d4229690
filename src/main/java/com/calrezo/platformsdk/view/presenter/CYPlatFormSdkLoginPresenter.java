/*
 * Login presenter that keeps the login view it is given in a public field and defines integer
 * codes for registration, account lookup, login and temporary-account lookup failures.
 */
package com.calrezo.platformsdk.view.presenter;

import com.calrezo.platformsdk.view.imview.CYPlatFormSdkLoginView;

public class CYPlatFormSdkLoginPresenter extends CYPlatFormSdkBasePresenter<CYPlatFormSdkLoginView> {
	public CYPlatFormSdkLoginView loginview;
	public CYPlatFormSdkLoginPresenter(CYPlatFormSdkLoginView loginview){
		this.loginview=loginview;
	}

	public static final int register_fail=1;
	public static final int get_account=2;
	public static final int login_fail=3;
	public static final int FIND_TEMP_ACCOUNT_FAIL=4;

}
