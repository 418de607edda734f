/*
 * Read-only task fields. TaskInfoStringCallback halves paramS into a time count, and it shows the
 * description as a toast only when atype equals 1.
 */
package com.hb.hongbao100.presentation.model.taskinfo;

/**
 * Task data: task id, seconds to play (paramS), description and atype.
 */
public class TaskInfo {

    private String taskid;
    private int paramS;
    private String description;
    private int atype;

    public String getTaskid() {
        return taskid;
    }

    public int getParamS() {
        return paramS;
    }

    public String getDescription() {
        return description;
    }

    public int getAtype() {
        return atype;
    }
}
