/*
 * Hooks a screen implements to build its views, data, listeners and content, and to name its
 * layout.
 */
package com.hb.hongbao100.presentation.view.base.listener;

public interface ContentCallback {
    void initView();

    void initData();

    void initListener();

    void loadData();

    public int getLayoutId();
}
