/*
 * Computes MD5 digests as hex text and provides the hex helper that CYJHShaEncrypt reuses.
 */
package com.fenrinex.toolspublic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CYJHMd5Tool {

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    public static String md5encode(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this is not
            // expected.
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask keeps negative bytes from sign-extending: byte -1 gives "ff", not
            // "ffffffff". %02x pads small values, so 0x0a gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
