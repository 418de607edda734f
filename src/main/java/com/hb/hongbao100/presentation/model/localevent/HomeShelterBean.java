/*
 * Non-singleton carrier of a single show flag, false until it is set.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class HomeShelterBean {
    private boolean isShow;

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow(){
        return isShow;
    }
}
