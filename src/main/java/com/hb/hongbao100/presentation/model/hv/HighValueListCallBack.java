/*
 * One page of high-value list entries with the shared Status; getData returns null when the reply
 * has no data array.
 */
package com.hb.hongbao100.presentation.model.hv;

import com.hb.hongbao100.presentation.model.Status;
import java.util.List;

/**
 * One page of the high-value list.
 */
public class HighValueListCallBack {

    private Status status;
    private List<HVData> data;

    public Status getStatus() {
        return status;
    }

    public List<HVData> getData() {
        return data;
    }
}
