/*
 * Hashes strings with MD5; any failure to get the digest is rethrown unchecked.
 */
package com.brivania.core.utils;

import java.security.MessageDigest;

public class FYMD5Utils {
    /**
     * The 32-character lowercase hex MD5 of the UTF-8 bytes of s (null counts as "").
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(FYStringUtils.clearNull(s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned first: byte -1 becomes 255 and prints
                // as "ff", always two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
