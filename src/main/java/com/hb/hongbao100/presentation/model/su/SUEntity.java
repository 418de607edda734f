/*
 * Plain read-only holder of four strings. None of them is checked here, so any may be null or
 * empty when a caller uses it.
 */
package com.hb.hongbao100.presentation.model.su;

/**
 * Share-tool app: package, download url, icon and title.
 */
public class SUEntity {

    private String packname;
    private String download;
    private String icon;
    private String title;

    public String getPackname() {
        return packname;
    }

    public String getDownload() {
        return download;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
