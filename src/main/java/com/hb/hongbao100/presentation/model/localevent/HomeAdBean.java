/*
 * Process-wide singleton that carries one refresh flag. It starts false, and the same flag is
 * visible to every caller of getInstance.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class HomeAdBean {

    private static HomeAdBean instance;
    private boolean refresh;

    private HomeAdBean() {
    }

    public static HomeAdBean getInstance() {
        if (instance == null) {
            // Shares the String.class lock with the other singletons in this package.
            synchronized (String.class) {
                if (instance == null) {
                    instance = new HomeAdBean();
                }
            }
        }
        return instance;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

}
