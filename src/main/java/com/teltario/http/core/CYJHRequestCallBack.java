package com.teltario.http.core;

/**
 * Success carries data, head and message; error and timeout carry only a message.
 */
public interface CYJHRequestCallBack {
	abstract void onRequestSuccess(String data, String head, String msg);

	abstract void onRequestError(String msg);

	abstract void onRequestTimeout(String msg);
}
