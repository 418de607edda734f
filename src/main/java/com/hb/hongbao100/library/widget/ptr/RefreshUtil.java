/*
 * Tells whether content can be pulled down by delegating to ultra-ptr's default handler.
 */
package com.hb.hongbao100.library.widget.ptr;

import android.view.View;

/**
 * 下拉刷新工具: 内容视图已在顶部(不能再向上滚动)时才可下拉。
 */
public class RefreshUtil {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // Passes the local frame, which is itself an ultra-ptr frame.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
