/*
 * Hex MD5 helper. md5 appends a fixed suffix to its input before hashing, and toHex renders the
 * 16-byte digest as 32 lowercase hex characters.
 */
package com.hb.hongbao100.library.util;

import java.security.MessageDigest;

public class Md5Util {

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private Md5Util() {
        throw new AssertionError();
    }

    public static String md5(String string) {
        if (string == null) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Because of the suffix, the result differs from a plain MD5 of the input. Anything
            // comparing hashes must append the same suffix.
            string = string + "SALT_PLACEHOLDER";
            // getBytes() uses the platform default charset.
            messageDigest.update(string.getBytes());
            byte[] digest = messageDigest.digest();
            return new String(toHex(digest));
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    protected static char[] toHex(byte[] bytes) {
        int nBytes = bytes.length;
        char[] result = new char[2 * nBytes];
        int j = 0;

        for(int i = 0; i < nBytes; ++i) {
            // Masking avoids negative indexes from sign extension. Example: byte 58 gives (240 &
            // 58) >>> 4 = 3 → '3' and 15 & 58 = 10 → 'a'.
            result[j++] = HEX_DIGITS[(240 & bytes[i]) >>> 4];
            result[j++] = HEX_DIGITS[15 & bytes[i]];
        }

        return result;
    }

}
