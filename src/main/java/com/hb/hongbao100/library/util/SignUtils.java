/*
 * Builds a request signature from a URL and its parameters. The parameters are sorted by key and
 * URL-encoded into a query string. The URL's host and path are hashed, and that hash text plus the
 * query is hashed again. Digest bytes become text through toHex and the HEX_DIGITS table.
 */
package com.hb.hongbao100.library.util;

import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {

    public static final String CHARSET = "UTF-8";

    /**
     * Keys sort in natural String order, so {b=2, a=1} gives a=1&b=2; values are encoded as UTF-8,
     * keys are appended unchanged, and a null or empty map gives an empty string.
     */
    public static String buildQueryString(Map<String, String> params) throws Exception {
        StringBuilder signatureSB = new StringBuilder();
        if (params != null && params.size() > 0) {
            List<String> keyList = new ArrayList<String>(params.size());
            keyList.addAll(params.keySet());
            Collections.sort(keyList);
            for (String key : keyList) {
                // String.valueOf turns a null map value into the text "null", which is then
                // encoded and signed like any other value.
                String value = String.valueOf(params.get(key));
                if (value == null) {
                    value = "null";
                }
                value = URLEncoder.encode(value, CHARSET);
                signatureSB.append(key).append("=").append(value).append("&");
            }
            // Removes the trailing & left by the loop; this only runs when at least one pair was
            // appended.
            signatureSB.deleteCharAt(signatureSB.length() - 1);
        }
        return signatureSB.toString();
    }


    public static String signUrl(String url, Map<String, String> params) {
        String sign = "";
        try {
            String query = buildQueryString(params);
            String hostPath = "";
            if (url != null) {
                URI uri = new URI(url);
                hostPath = uri.getHost() + uri.getPath();
            }
            // The order of steps matters: host+path is hashed first, then the query is appended to
            // that hex text and the whole string is hashed again.
            sign = hashString(hashString(hostPath, CHARSET) + query, CHARSET);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Returns the digest of input, encoded in charset, as hex text, or the empty string if any
     * Throwable occurs.
     */
    public static String hashString(String input, String charset) {
        String str = "";
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(input.getBytes(charset));
            str = toHex(messageDigest.digest());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }


    private static final char[] HEX_DIGITS = {};

    /**
     * Each byte becomes two characters, high nibble first; & 0xf removes sign extension, so byte
     * 0xAB (-85) looks up indexes 10 and 11.
     */
    public static String toHex(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append(HEX_DIGITS[(b >> 0x4) & 0xf]);
            r.append(HEX_DIGITS[b & 0xf]);
        }
        return r.toString();
    }
}
