/*
 * Read-only tab fields: an int id that defaults to 0, a display typename and a url.
 */
package com.hb.hongbao100.presentation.model.sharelist;

/**
 * One share category tab.
 */
public class ShareTab {

    private int id;
    private String typename;
    private String url;

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }

    public String getUrl() {
        return url;
    }
}
