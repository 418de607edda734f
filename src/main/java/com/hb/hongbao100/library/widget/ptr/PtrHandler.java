/*
 * Local callback interface for pull-to-refresh, adapted onto the library handler by
 * PtrFrameLayout.
 */
package com.hb.hongbao100.library.widget.ptr;

import android.view.View;

/**
 * 下拉刷新的处理接口: 判断能否刷新, 开始刷新。PtrFrameLayout.setPtrHandler 把它交给 ultra-ptr。
 */
public interface PtrHandler {

    /**
     * Asked during a pull; true lets the refresh proceed.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
