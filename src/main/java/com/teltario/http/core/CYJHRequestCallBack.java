package com.teltario.http.core;

/**
 * Success carries the reply, the request's _rid and its AES key; error and timeout carry only a
 * message.
 */
public interface CYJHRequestCallBack {
	abstract void onRequestSuccess(String content, String randomKey, String key);

	abstract void onRequestError(String msg);

	abstract void onRequestTimeout(String msg);
}
