/*
 * Subclass of the library NumberProgressBar under this package; all three constructors pass
 * straight through to the library.
 */
package com.hb.hongbao100.library.widget.numberProgressBar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带数字的进度条, 基于 com.daimajia.numberprogressbar:library 的 NumberProgressBar。
 */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument form takes a default style attribute, as used by style-based inflation.
     */
    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
