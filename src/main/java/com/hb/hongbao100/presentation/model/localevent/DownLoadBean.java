/*
 * Single shared record of one download: app name, package name, target directory, percent done and
 * a started flag. done() clears it for the next download.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class DownLoadBean {
    private static DownLoadBean instance;
    /**
     * Starts null, like packName and dirPath, and becomes an empty string only after done().
     */
    private String appName;
    private String packName;
    private String dirPath;
    /**
     * Never range-checked, so any int can be stored.
     */
    private int currentPercent;
    private boolean isStart = false;

    private DownLoadBean() {
    }

    public static DownLoadBean getInstance() {
        if (instance == null) {
            // Shares the String.class lock with the other singletons in this package.
            synchronized (String.class) {
                if (instance == null) {
                    instance = new DownLoadBean();
                }
            }
        }
        return instance;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }


    public int getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Resets every field: strings become "", not null, percent becomes 0 and the flag becomes
     * false. Callers that check for empty strings see an idle record after done(), but a fresh one
     * still holds nulls.
     */
    public void done(){
        instance.setIsStart(false);
        instance.setPackName("");
        instance.setAppName("");
        instance.setCurrentPercent(0);
        instance.setDirPath("");
    }
}
