/*
 * Process-wide singleton that records the current task: its id, total count, package and app
 * names, a type code, and running and can-start flags. done() clears only the running flag, the
 * type and the package name, so taskid, totlaCount, appName and canStart keep their values until
 * they are set again.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class TaskBean {
    private static TaskBean instance;

    /**
     * Starts null, while packName and appName start as "", so callers must handle null here.
     */
    private String taskid;
    private int totlaCount;
    private String packName = "";
    /**
     * 0 is both the starting value and the value done() restores.
     */
    private int sType = 0;
    private boolean isRunning = false;
    private String appName = "";
    private boolean canStart = false;

    private TaskBean() {

    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setTotlaCount(int totlaCount) {
        this.totlaCount = totlaCount;
    }

    public int getTotlaCount() {
        return totlaCount;
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public boolean isCanStart() {
        return canStart;
    }

    public static TaskBean getInstance() {
        if (instance == null) {
            // Shares the String.class lock with the other singletons in this package.
            synchronized (String.class) {
                if (instance == null) {
                    instance = new TaskBean();
                }
            }
        }
        return instance;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackName() {
        return packName;
    }

    public void setsType(int type) {
        sType = type;
    }

    public int getsType() {
        return sType;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean isRun) {
        isRunning = isRun;
    }

    /**
     * After done(), isRunning() is false, getsType() is 0 and getPackName() is "". The other
     * fields keep whatever was set last.
     */
    public void done(){
        instance.setIsRunning(false);
        instance.setsType(0);
        instance.setPackName("");
    }
}
