/*
 * Pairs a Status with one SUEntity. getData returns null when the entity is absent.
 */
package com.hb.hongbao100.presentation.model.su;

import com.hb.hongbao100.presentation.model.Status;

/**
 * Share-tool reply.
 */
public class SUCallback {

    private Status status;
    private SUEntity data;

    public Status getStatus() {
        return status;
    }

    public SUEntity getData() {
        return data;
    }
}
