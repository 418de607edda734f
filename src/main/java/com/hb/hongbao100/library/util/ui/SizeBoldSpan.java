/*
 * Text span that sets an absolute size in dip and can also fake-bold the text.
 */
package com.hb.hongbao100.library.util.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

/**
 * 字号(dip)并可加粗
 */
public class SizeBoldSpan extends AbsoluteSizeSpan {

    private final boolean bold;

    public SizeBoldSpan(int size, boolean bold) {
        // Passing true makes the size count as dip, so it scales with screen density.
        super(size, true);
        this.bold = bold;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set in both draw and measure states, so the measured width matches the bold text that is
        // drawn.
        ds.setFakeBoldText(bold);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        ds.setFakeBoldText(bold);
    }
}
