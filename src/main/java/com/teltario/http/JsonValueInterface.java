/*
 * Lets a value hand over its JSON form as bytes that are already escaped.
 */
package com.teltario.http;

public interface JsonValueInterface {
    public byte[] getEscapedJsonValue();
}
