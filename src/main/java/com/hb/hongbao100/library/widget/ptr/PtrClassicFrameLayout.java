/*
 * Pull-to-refresh layout with no behaviour of its own beyond PtrFrameLayout; the constructors pass
 * straight through.
 */
package com.hb.hongbao100.library.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 经典下拉刷新布局。头部由调用方 setHeaderView(PtrCustomHeader) 设置。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument form supports inflation with a default style.
     */
    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
