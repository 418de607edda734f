/*
 * A GridView that measures itself at the full height of all its rows, so it can sit inside a
 * scrolling parent that does the scrolling.
 */
package com.hb.hongbao100.library.widget.topTab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部高度的GridView(不自己滚动), 可放在滚动容器里。
 */
public class SGridView extends GridView {

    public SGridView(Context context) {
        super(context);
    }

    public SGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 is a very large size that still fits the measure
        // spec's size bits, so the grid grows to its content height instead of the height offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
