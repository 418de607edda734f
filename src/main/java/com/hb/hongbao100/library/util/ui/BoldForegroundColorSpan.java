/*
 * Text span that applies a foreground colour and a bold face to the same range in one object.
 */
package com.hb.hongbao100.library.util.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * 加粗并着色
 */
public class BoldForegroundColorSpan extends ForegroundColorSpan {

    public BoldForegroundColorSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent sets the colour first; the bold typeface then replaces whatever typeface the
        // paint had.
        super.updateDrawState(ds);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
