/*
 * Serializable holder for two binding flags and a wxgzh string, each with a getter and a setter.
 * The flags read false and the string reads null until a setter runs.
 */
package com.hb.hongbao100.presentation.model.userinfo;

import java.io.Serializable;

public class Bindinfo implements Serializable{

    private boolean bindWx;
    private boolean bindMobile;
    private String wxgzh;

    public String getWxgzh() {
        return wxgzh;
    }

    public void setWxgzh(String wxgzh) {
        this.wxgzh = wxgzh;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }
}
