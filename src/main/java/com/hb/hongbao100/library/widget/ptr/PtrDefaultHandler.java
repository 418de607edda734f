/*
 * Static check that delegates to RefreshUtil to tell whether content is at its top.
 */
package com.hb.hongbao100.library.widget.ptr;

import android.view.View;

/**
 * 默认的下拉判断: 内容视图已在顶部时才可下拉。
 */
public class PtrDefaultHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // Forwards all three arguments unchanged.
        return RefreshUtil.checkContentCanBePulledDown(frame, content, header);
    }
}
