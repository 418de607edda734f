/*
 * Normalises Chinese text for display by mapping full-width characters to half-width, one char for
 * one char.
 */
package com.hb.hongbao100.library.util.ui;

/**
 * 文本排版: turns full-width letters, digits, punctuation and spaces into their half-width forms so
 * that TextView breaks mixed Chinese lines evenly. The length stays the same, so span offsets
 * computed on the original text still fit.
 */
public class TextFormatUtil {

    private TextFormatUtil() {
        throw new AssertionError();
    }

    public static String format(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 sits outside the block below, so it is handled on its
            // own.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
