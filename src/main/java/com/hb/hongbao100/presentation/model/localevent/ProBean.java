/*
 * Carries a show flag and an int progress value. Neither setter checks its input, so any int is
 * stored as given.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class ProBean {
    private boolean isShow;
    private int pro;

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public int getPro() {
        return pro;
    }
}
