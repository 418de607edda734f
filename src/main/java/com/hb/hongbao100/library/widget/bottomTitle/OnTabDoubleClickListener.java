/*
 * Callback for a second click on the same bottom tab within the double-click window.
 */
package com.hb.hongbao100.library.widget.bottomTitle;

/**
 * 底部Tab双击监听
 */
public interface OnTabDoubleClickListener {
    void onDoubleClick(int index);
}
