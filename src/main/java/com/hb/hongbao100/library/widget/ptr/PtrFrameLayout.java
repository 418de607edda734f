/*
 * Pull-to-refresh layout wrapping the ultra-ptr frame so callers work with this package's
 * PtrHandler and frame types.
 */
package com.hb.hongbao100.library.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新布局, 基于 in.srain.cube:ultra-ptr 的 PtrFrameLayout。
 * 布局里只放内容视图一个子View, 头部由代码 setHeaderView 设置。
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overload that takes the local PtrHandler. The inner call resolves to the library overload
     * because the anonymous class implements the library interface.
     */
    public void setPtrHandler(final PtrHandler handler) {
        setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // Passes this wrapper instead of the library's frame argument, so handlers receive
                // the local type.
                return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }
}
