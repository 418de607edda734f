/*
 * Plain, non-singleton carrier of a show flag that defaults to false.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class GiftDialogBean {
    private boolean show;

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShow(){
        return show;
    }
}
