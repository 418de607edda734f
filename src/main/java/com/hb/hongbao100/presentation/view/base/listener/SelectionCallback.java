package com.hb.hongbao100.presentation.view.base.listener;

public interface SelectionCallback {

    void onSelect();

    void onDeselect();
}
