package com.hb.hongbao100.presentation.view.base.listener;

public interface UserStateAware {
    void init();
    void refresh();
    void release();
}
