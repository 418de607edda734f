/*
 * Pairs a Status with one UserInfo. getData returns null when the reply has no data, so read it
 * only after checking the status.
 */
package com.hb.hongbao100.presentation.model.userinfo;

import com.hb.hongbao100.presentation.model.Status;

/**
 * User-info reply: status and the account data.
 */
public class UserInfoCallback {

    private Status status;
    private UserInfo data;

    public Status getStatus() {
        return status;
    }

    public UserInfo getData() {
        return data;
    }
}
