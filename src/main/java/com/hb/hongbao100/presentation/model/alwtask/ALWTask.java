/*
 * A read-only model; adid is an int, so a missing id reads as 0, while the string fields read as
 * null.
 */
package com.hb.hongbao100.presentation.model.alwtask;

/**
 * Task of the alw channel: detail url, ad id, apk url and icon.
 */
public class ALWTask {

    private String detail;
    private int adid;
    private String apkurl;
    private String icon;

    public String getDetail() {
        return detail;
    }

    public int getAdid() {
        return adid;
    }

    public String getApkurl() {
        return apkurl;
    }

    public String getIcon() {
        return icon;
    }
}
