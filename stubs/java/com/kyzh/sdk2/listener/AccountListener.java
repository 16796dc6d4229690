/*
 * Stand-in for the channel SDK com.kyzh.sdk2 (outside code, not shipped here): a listener of the
 * stand-in's calls, with the members the PK channel plug-ins use.
 */
package com.kyzh.sdk2.listener;

public interface AccountListener {
    void success(String flag, String username);

    void error(String msg);
}
