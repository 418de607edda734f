/*
 * Read-only version fields. update is a boxed Boolean that is null when absent, while spchannel is
 * a primitive that defaults to false, so handle a null result from getUpdate.
 */
package com.hb.hongbao100.presentation.model.update;

/**
 * Version info: download url, text, version, server time, spchannel flag and update flag.
 */
public class Update {

    private String download;
    private String text;
    private String version;
    private long systime;
    private boolean spchannel;
    private Boolean update;

    public String getDownload() {
        return download;
    }

    public String getText() {
        return text;
    }

    public String getVersion() {
        return version;
    }

    public long getSystime() {
        return systime;
    }

    public boolean isSpchannel() {
        return spchannel;
    }

    public Boolean getUpdate() {
        return update;
    }
}
