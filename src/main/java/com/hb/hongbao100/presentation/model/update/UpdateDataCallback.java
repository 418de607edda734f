/*
 * Wraps one Update in data, which is null if absent.
 */
package com.hb.hongbao100.presentation.model.update;

/**
 * Version reply.
 */
public class UpdateDataCallback {

    private Update data;

    public Update getData() {
        return data;
    }
}
