/*
 * Wraps the shared Status and an ALWTask; either getter returns null if that part was missing from
 * the reply.
 */
package com.hb.hongbao100.presentation.model.alwtask;

import com.hb.hongbao100.presentation.model.Status;

/**
 * Reply to the apk key request of the alw channel.
 */
public class ALWTCB {

    private Status status;
    private ALWTask task;

    public Status getStatus() {
        return status;
    }

    public ALWTask getTask() {
        return task;
    }
}
