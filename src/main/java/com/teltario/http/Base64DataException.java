package com.teltario.http;

import java.io.IOException;

/**
 * Indicates an error in the Base64 encoding.
 */
public class Base64DataException extends IOException {
    /**
     * Being an IOException, it is caught by handlers that catch IOException.
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
