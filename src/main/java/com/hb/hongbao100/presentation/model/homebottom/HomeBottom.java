/*
 * Holds the data for one item: a title, two picture URLs, a tag string and a boolean flag. It is
 * Serializable, so it can be carried whole in an Intent extra or a Bundle.
 */
package com.hb.hongbao100.presentation.model.homebottom;

import java.io.Serializable;

public class HomeBottom implements Serializable {
    /**
     * No setter checks its input, so null strings are stored and returned as given.
     */
    private String title;
    private String picUrlA;
    private String picUrlB;
    private String picTag;
    /**
     * As a primitive, this is false until it is set, unlike the String fields, which start null.
     */
    private boolean setTag;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicUrlA(String picUrlA) {
        this.picUrlA = picUrlA;
    }

    public void setPicUrlB(String picUrlB) {
        this.picUrlB = picUrlB;
    }

    public void setPicTag(String picTag) {
        this.picTag = picTag;
    }

    public void setSetTag(boolean setTag) {
        this.setTag = setTag;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrlA() {
        return picUrlA;
    }

    public String getPicUrlB() {
        return picUrlB;
    }

    public String getPicTag() {
        return picTag;
    }

    public boolean isSetTag() {
        return setTag;
    }
}
