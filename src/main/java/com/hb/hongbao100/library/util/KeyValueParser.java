/*
 * Parses delimited key-value text, such as a URL query, into a HashMap. parse splits the text into
 * pairs, cuts each pair at its first separator, and stores the result through putNonEmpty, which
 * drops pairs with an empty key.
 */
package com.hb.hongbao100.library.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueParser {

    public static final String KEY_VALUE_SEPARATOR = ":";
    public static final String PAIR_SEPARATOR = ",";

    private KeyValueParser() {
        throw new AssertionError();
    }

    /**
     * Only the key is checked: an empty or null value is still stored. The method returns false
     * when the map is null or the key is empty.
     */
    public static boolean putNonEmpty(Map<String, String> map, String key, String value) {
        boolean success = false;
        if (map != null && !TextUtils.isEmpty(key)) {
            map.put(key, value);
            success = true;
        }

        return success;
    }

    /**
     * Returns null, not an empty map, for null or empty input. Empty separators fall back to ":"
     * and ",".
     */
    public static Map<String, String> parse(String originalStr, String keyValueSeparator, String pairSeparator, boolean returnValueTrimmed) {
        Map<String, String> result = null;
        if (!TextUtils.isEmpty(originalStr)) {
            if (TextUtils.isEmpty(keyValueSeparator)) {
                keyValueSeparator = KEY_VALUE_SEPARATOR;
            }

            if (TextUtils.isEmpty(pairSeparator)) {
                pairSeparator = PAIR_SEPARATOR;
            }

            result = new HashMap<>();
            // String.split treats pairSeparator as a regex, so a separator such as "." or "|"
            // would need escaping.
            String[] pairArray = originalStr.split(pairSeparator);

            for (String aPairArray : pairArray) {
                if (!TextUtils.isEmpty(aPairArray)) {
                    // Only the first separator splits a pair: "a=b=c" gives a → "b=c". Pieces with
                    // no separator are skipped, and for a repeated key the last value wins.
                    int indexOfSepatator = aPairArray.indexOf(keyValueSeparator);
                    if (indexOfSepatator != -1) {
                        if (returnValueTrimmed) {
                            String key = aPairArray.substring(0, indexOfSepatator).trim();
                            String value = aPairArray.substring(indexOfSepatator + 1).trim();
                            putNonEmpty(result, key, value);
                        } else {
                            String key = aPairArray.substring(0, indexOfSepatator);
                            String value = aPairArray.substring(indexOfSepatator + 1);
                            putNonEmpty(result, key, value);
                        }
                    }
                }
            }
        }

        return result;
    }
}
