/*
 * Receives one callback per platform operation (init, login, logout, exit, pay and account
 * change), each as an int code plus a Bundle.
 */
package com.teltario.listener;

import android.os.Bundle;

public interface CYJHPlatFormCallBackListener {

	abstract void InitCallback(int code, Bundle bundle);
	
	abstract void LoginCallback(int code, Bundle bundle);
	
	abstract void LoginOutCallback(int code, Bundle bundle);
	
	abstract void ExitCallback(int code, Bundle bundle);
	
	abstract void payCallback(int code, Bundle bundle);

	abstract void ChangeAccountCallback(int code, Bundle bundle);

}
