/*
 * Computes SHA-1 digests as lower-case hex text, borrowing CYJHMd5Tool.hex for the formatting.
 */
package com.fenrinex.toolspublic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CYJHShaEncrypt {

    /** SHA-1 of the UTF-8 bytes as 40 lower-case hex digits. */
    public static String sha1(String text) {
        try {
            return CYJHMd5Tool.hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a required MessageDigest algorithm on Java platforms.
            throw new IllegalStateException(e);
        }
    }
}
