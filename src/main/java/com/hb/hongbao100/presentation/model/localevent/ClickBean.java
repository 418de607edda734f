/*
 * Process-wide switch that says whether a click may go ahead. It starts true, and callers toggle
 * it through setCanClick.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class ClickBean {
    private static ClickBean instance;
    private boolean canClick;

    private ClickBean() {
        canClick = true;
    }

    public static ClickBean getInstance() {
        if (instance == null) {
            // Locks on String.class, the same monitor used by every singleton in this package.
            synchronized (String.class) {
                if (instance == null) {
                    instance = new ClickBean();
                }
            }
        }
        return instance;
    }

    public boolean canClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
