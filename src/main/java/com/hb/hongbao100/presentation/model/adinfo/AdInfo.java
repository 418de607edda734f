/*
 * A read-only reply model for one ad task. None of the fields has a setter, so they are filled
 * reflectively, e.g. from JSON.
 */
package com.hb.hongbao100.presentation.model.adinfo;

/**
 * Ad (task) info: app name, package, task id, button type/name, brief, seconds (paramS) and download url.
 */
public class AdInfo {

    private String name;
    private String taskid;
    private String pagename;
    private int buttonType;
    private String buttonName;
    private String brief;
    /**
     * paramS is an int, so a missing value reads as 0.
     */
    private int paramS;
    /**
     * download is null when the reply had no url.
     */
    private String download;

    public String getName() {
        return name;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getPagename() {
        return pagename;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getBrief() {
        return brief;
    }

    public int getParamS() {
        return paramS;
    }

    public String getDownload() {
        return download;
    }
}
