/*
 * Bundles the status, the tab list and the binding info of one reply. Each getter returns its
 * field unchanged, and any of the three may be null when the reply omits it.
 */
package com.hb.hongbao100.presentation.model.sharelist;

import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.userinfo.Bindinfo;
import java.util.List;

/**
 * Share tabs reply: status, tabs and the binding info.
 */
public class ShareTabCallback {

    private Status status;
    private List<ShareTab> data;
    private Bindinfo bindinfo;

    public Status getStatus() {
        return status;
    }

    public List<ShareTab> getData() {
        return data;
    }

    public Bindinfo getBindinfo() {
        return bindinfo;
    }
}
