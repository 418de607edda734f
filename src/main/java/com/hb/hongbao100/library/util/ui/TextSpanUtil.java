/*
 * Builds display text for money amounts by styling the first number found in the string.
 */
package com.hb.hongbao100.library.util.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;

public class TextSpanUtil {

    private TextSpanUtil() {
        throw new AssertionError();
    }

    /**
     * 金额突出显示: the first run of digits (with its decimal point) in bold red.
     */
    public static CharSequence formatMoney(String money) {
        if (money == null) {
            // Null gives an empty plain String rather than a SpannableString.
            return "";
        }
        int start = 0;
        // Finds the first digit. A leading '.' is skipped here, so ".5" styles only "5".
        while (start < money.length() && !Character.isDigit(money.charAt(start))) {
            start++;
        }
        int end = start;
        // Traced on "¥12.50元": start stops at 1, end runs over "12.50" to 6, and the span covers
        // [1, 6).
        while (end < money.length() && (Character.isDigit(money.charAt(end)) || money.charAt(end) == '.')) {
            end++;
        }
        SpannableString ss = new SpannableString(money);
        // With no digits, start and end both equal the length, and the text comes back unstyled.
        if (end > start) {
            ss.setSpan(new BoldForegroundColorSpan(Color.rgb(230, 85, 88)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
