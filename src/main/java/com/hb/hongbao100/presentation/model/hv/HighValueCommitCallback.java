/*
 * A reply model whose fields are all strings. HighValueCommitStringCallback compares status with
 * "0" and isSuccessPage with "1", and it shows msg on failure.
 */
package com.hb.hongbao100.presentation.model.hv;

/**
 * High-value commit reply. status and isSuccessPage are strings ("0", "1").
 */
public class HighValueCommitCallback {

    private String status;
    private String isSuccessPage;
    private String msgTitle;
    private String msgSubTitle;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getIsSuccessPage() {
        return isSuccessPage;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgSubTitle() {
        return msgSubTitle;
    }

    public String getMsg() {
        return msg;
    }
}
