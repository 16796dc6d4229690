/*
 * Checked IOException subtype that carries only a detail message and adds no state.
 */
package com.fenrinex.http;

import java.io.IOException;

public class Base64DataException extends IOException
{
    public Base64DataException(String detailMessage)
    {
        super(detailMessage);
    }

}
