/*
 * Converts dp to whole pixels using the screen density; the class is static-only.
 */
package com.hb.hongbao100.library.util.ui;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
        throw new AssertionError();
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }
}
