/*
 * A reply wrapper that pairs the shared Status with one AdInfo; data is null when the reply
 * carried none.
 */
package com.hb.hongbao100.presentation.model.adinfo;

import com.hb.hongbao100.presentation.model.Status;

/**
 * Ad (task) info reply.
 */
public class AdInfoCallback {

    private Status status;
    private AdInfo data;

    public Status getStatus() {
        return status;
    }

    public AdInfo getData() {
        return data;
    }
}
