package com.aldavio.sdk.msdk.api.callback;

/**
 * Extra login listener: receives the member id and the login token of a successful login.
 */
public interface MLoginListener {
    void data(String memId, String token);
}
