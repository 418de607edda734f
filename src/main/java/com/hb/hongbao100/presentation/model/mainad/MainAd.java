/*
 * Read-only fields for the home ad. status is an int that defaults to 0 when absent, and jumpUrl,
 * title and pic default to null.
 */
package com.hb.hongbao100.presentation.model.mainad;

/**
 * Home gift ad: status 1 shows it, 0 hides it.
 */
public class MainAd {

    private int status;
    private String jumpUrl;
    private String title;
    private String pic;

    public int getStatus() {
        return status;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
