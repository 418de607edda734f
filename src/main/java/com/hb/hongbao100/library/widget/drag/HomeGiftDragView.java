/*
 * Draggable image for the home gift icon. All drag behaviour comes from SuperDragView.
 */
package com.hb.hongbao100.library.widget.drag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页悬浮礼包图标, 可拖动。
 */
public class HomeGiftDragView extends SuperDragView {

    public HomeGiftDragView(Context context) {
        super(context);
    }

    public HomeGiftDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
