/*
 * Holds shared display formats, currently the two-decimal money format.
 */
package com.hb.hongbao100.library.util.ui;

import java.text.DecimalFormat;

public class UiUtils {

    /**
     * 金额保留两位小数, e.g. 1.5 -> "1.50"
     */
    public static final DecimalFormat MONEY_FORMAT = new DecimalFormat("0.00");

    private UiUtils() {
        throw new AssertionError();
    }
}
