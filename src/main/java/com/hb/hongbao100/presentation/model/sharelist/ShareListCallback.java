/*
 * Pairs a Status with one page of ShareList items. The list may be null, so check it before
 * iterating.
 */
package com.hb.hongbao100.presentation.model.sharelist;

import com.hb.hongbao100.presentation.model.Status;
import java.util.List;

/**
 * One page of share items.
 */
public class ShareListCallback {

    private Status status;
    private List<ShareList> data;

    public Status getStatus() {
        return status;
    }

    public List<ShareList> getData() {
        return data;
    }
}
