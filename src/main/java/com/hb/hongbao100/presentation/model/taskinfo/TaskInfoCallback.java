/*
 * TaskInfoStringCallback parses this holder with Gson. A status code of "0" means data holds the
 * task.
 */
package com.hb.hongbao100.presentation.model.taskinfo;

import com.hb.hongbao100.presentation.model.Status;

/**
 * Task reply of doTask.
 */
public class TaskInfoCallback {

    private Status status;
    private TaskInfo data;

    public Status getStatus() {
        return status;
    }

    public TaskInfo getData() {
        return data;
    }
}
