package com.hb.hongbao100.presentation.view.base.listener;

public interface ContentCallback {
    void onShow();

    void onHide();

    void onClear();

    void onReload();

    public int getItemCount();
}
