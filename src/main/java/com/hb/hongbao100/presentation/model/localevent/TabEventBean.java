/*
 * Mutable holder of one tab index. The index is 0 until setIndex is called, and it is stored as
 * given, with no range check.
 */
package com.hb.hongbao100.presentation.model.localevent;

/**
 * Event that selects a home tab by index.
 */
public class TabEventBean {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
