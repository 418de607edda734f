/*
 * Single-method callback with no arguments, fired when a tab becomes selected.
 */
package com.hb.hongbao100.presentation.view.base.listener;

public interface TabSelectCallback {
    void onTabSelected();
}
